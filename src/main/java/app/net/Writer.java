package app.net;

import java.io.IOException;

/**
 * Writes {@link Event}s.
 *
 */
public interface Writer {

	/**
	 * Writes given source.
	 * 
	 * @param source The source
	 * @throws IOException if writing fails
	 */
	void write(Event source)
		throws IOException;

}
