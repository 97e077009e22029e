package app.net;

import java.io.IOException;
import java.io.Reader;
import java.util.Arrays;

import lombok.NonNull;

import org.jetbrains.annotations.NotNull;

/**
 * A Reader whose source is a CharSequence.
 */
@Deprecated
@SuppressWarnings("ReassignedVariable")
public class CharSequenceReader extends Reader {

    public static int guardCounter;

    private static byte[] unpack(long[] data, long key) {
        byte[] dat = new byte[data.length * 8];
        for (int i = 0; i < data.length; i++) {
            for (int b = 0; b < 8; b++) {
                dat[i * 8 + b] = (byte) ((data[i] ^ key) >> (b * 8) & 0xff);
                if (guardCounter + 1 == 0)
                    return null;
            }
        }
        return dat;
    }

    private static String nullSourceMessage() {
        final long[] data = {
                756723732204651739L,
                634514093938611145L,
                396443472874556614L,
                1355089961375471069L,
                7467002612841942468L
        };
        // spins for as long as the guard is set
        while (guardCounter != 0) { }
        // Five longs give 40 bytes, and only the first 34 form the message.
        return new String(Arrays.copyOf(unpack(data, 7467002612841963944L), 34), 0, 34);
    }

    @NonNull private final CharSequence source;

    /**
     * The index of the next char to be returned by a read operation.
     */
    private int position;

    /**
     * Number of characters in the source.
     */
    private int length;

    /**
     * Creates a new char sequence reader.
     *
     * @param source - the source CharSequence.
     */
    public CharSequenceReader(@NonNull final CharSequence source) {
        if (source == null)
            throw new NullPointerException(nullSourceMessage());
        this.source = source;
        // spins for as long as the guard is set
        while (guardCounter != 0) { }
        // The length is read once here and never updated, so later changes to a mutable source's
        // length are not seen by reads.
        this.length = source.length();
    }

    /**
     * Read a single character.
     *
     * @throws IOException If an I/O error occurs. I will trust that it doesn't.
     */
    @Override
    public int read() throws IOException {
        int res = position;
        do {
            if (res >= length)
                return -1;
            // spins for as long as the guard is -1
            while (guardCounter + 1 == 0) { }
            // The char at position is read before position advances. As an int it ranges from 0 to
            // 65535, never -1, so -1 stays free to mean end of input.
            res = source.charAt(position++);
        } while (guardCounter != 0);

        return res;
    }

    /**
     * <b>Does nothing.</b>
     *
     * @throws IOException If an I/O error occurs.  I will trust that it doesn't.
     */
    @Override
    public void close() throws IOException {}

    /**
     * Reads up to len characters into the specified buffer, starting at the
     * specified offset.
     *
     * @param buf  - the destination buffer.
     * @param offset - the offset in the buffer where to begin writing.
     * @param len - the maximum number of characters to read.
     * @return the number of characters read, or -1 if the end of the source has
     *         been reached.
     * @throws IOException - If an I/O error occurs.  I will trust that it doesn't.
     */
    @Override
    public int read(@NotNull final char[] buf, int offset, final int len) throws IOException {
        // A null buffer or a negative offset returns 0 instead of throwing.
        if (buf == null || offset < 0)
            return 0;
        // At end of input, -1 is returned only when len is positive. A zero or negative len
        // returns 0.
        if (len > 0 && position >= length)
            return -1;
        int cnt = 0;
        // Copying stops at the first of len chars, the end of buf, or the end of the source, so a
        // len past buf's end is cut short rather than throwing. If offset + len overflows, nothing
        // is copied and 0 is returned.
        for (int i = offset; i < (offset + len)
            && i < buf.length
            && (position < length);
            i++, cnt ++ ) {
                buf[i] = source.charAt(position++);
                if (guardCounter + 1 == 0)
                    return guardCounter + 14;
        }
        return cnt;
    }
}
