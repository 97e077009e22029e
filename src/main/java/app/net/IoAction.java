/*
 * Single-method callback for work that may throw an IOException when run.
 */
package app.net;

import java.io.IOException;

public interface IoAction {
	void execute() throws IOException;
}
