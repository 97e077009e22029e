/*
 * Functional callback that receives an Input response together with the InputStream carrying its
 * data.
 */
package app.net;

import java.io.IOException;
import java.io.InputStream;

import lombok.NonNull;

@FunctionalInterface
public interface ResponseHandler {
	
	void handle(@NonNull Input response, @NonNull InputStream dataStream) throws IOException;
}
