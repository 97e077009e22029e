/*
 * Declares a single-method callback, consume, that accepts a byte array.
 */
package app.net;

@Deprecated
public interface ByteConsumer {
	
	void consume(byte[] data);
}
