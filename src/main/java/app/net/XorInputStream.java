/*
 * Wraps an input stream and XORs each byte read with the next byte of a second key stream, so both
 * streams advance together.
 */
package app.net;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

@Deprecated
public class XorInputStream extends FilterInputStream {
    private final InputStream key;

    public XorInputStream(final InputStream rawIn, final InputStream key) {
        super(rawIn);
        this.key = key;
    }

    @Override
    public int read() throws IOException {
        final int b = this.in.read();
        // End of input returns -1 without consuming a key byte.
        if (b == -1) {
            return b;
        }
        final int keyByte = this.key.read();
        return b ^ keyByte;
    }

    @Override
    public int read(final byte[] b, final int off, final int len) throws IOException {
        final int read = this.in.read(b, off, len);
        if (read != -1) {
            // Only the bytes actually read are transformed, one key byte each, so the key stays
            // aligned with the data.
            for (int i = off; i < off + read; ++i) {
                b[i] = (byte) (b[i] ^ this.key.read());
            }
        }
        return read;
    }

}
