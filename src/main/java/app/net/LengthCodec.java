/*
 * Writes a length as a varint of seven bits per byte, low group first, with the high bit set on
 * every byte but the last. readLength undoes writeLength, and copy moves the rest of one stream
 * into another.
 */
package app.net;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Lengths as variable-length integers, seven bits a byte, low bits first; and stream copying. */
public final class LengthCodec {
    private LengthCodec() {
    }

    public static void writeLength(final DataOutput out, int length) throws IOException {
        // For example, 300 is written as 0xAC (44 with the high bit) and then 0x02. The unsigned
        // shift lets a negative length end after five bytes.
        while ((length & ~0x7F) != 0) {
            out.writeByte(length & 0x7F | 0x80);
            length >>>= 7;
        }
        out.writeByte(length);
    }

    public static int readLength(final DataInput in) throws IOException {
        int length = 0;
        for (int shift = 0; ; shift += 7) {
            final byte b = in.readByte();
            length |= (b & 0x7F) << shift;
            // A byte whose high bit is clear is non-negative and ends the number. For 0xAC then
            // 0x02, this gives 44 | 2<<7 = 300.
            if (b >= 0) {
                return length;
            }
        }
    }

    public static void copy(final InputStream in, final OutputStream out) throws IOException {
        in.transferTo(out);
    }
}
