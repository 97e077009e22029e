/*
 * Byte output stream that exposes its live internal array and count; only the first count bytes
 * hold written data.
 */
package app.net;

import java.io.ByteArrayOutputStream;

@Deprecated
public class BufferAccessStream extends ByteArrayOutputStream {

    public BufferAccessStream() {}
    public BufferAccessStream(int size) { super(size); }
    public byte[] getBuffer() { return this.buf; }
    public int getCount() { return this.count; }
}
