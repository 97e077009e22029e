package app.net;

import java.io.IOException;

/**
 * Writes {@link Source}s.
 *
 */
public interface Writer {

	/**
	 * Writes given source.
	 * 
	 * @param source The source
	 * @throws IOException if writing fails
	 */
	void write(Source source)
		throws IOException;

}
