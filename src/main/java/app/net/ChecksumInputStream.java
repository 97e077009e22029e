package app.net;

import java.io.FilterInputStream;
import java.io.InputStream;
import java.util.Arrays;

import lombok.NonNull;

/**
 * Input stream that passes the range bounds through to the wrapped stream and ignores close.
 */
@Deprecated
public final class ChecksumInputStream extends FilterInputStream implements Range {

    @Override
    public long min() {
        // The wrapped stream must implement Range; any other stream makes this cast throw
        // ClassCastException.
        return (((Range) in).min());
    }

    @Override
    public long max() {
        return (((Range) in).max());
    }

    /**
     * The wrapped stream stays open, so whoever created it must close it.
     */
    @Override
    public void close() {
        // do nothing
    }

    public ChecksumInputStream(@NonNull InputStream inputStream) {
        // FilterInputStream accepts null, so only the check below rejects a null stream.
        super(inputStream);
        if (inputStream == null) throw new NullPointerException(readNullMessage());
    }

    private static String readNullMessage() {
        long[] mangledBytes = new long[5];
        long mask;
        int current;
        while (true) {
            mangledBytes[0] = -8573665345162200796L;
            mangledBytes[1] = -8789207226557219777L;
            mangledBytes[2] = -7130543100957378208L;
            mangledBytes[3] = -8927129965396297927L;
            mangledBytes[4] = -1699800204197767391L;
            mask = -1699800204197767347L;
            try {
                // Every read of guard must pass before decoding; any nonzero value repeats this
                // block forever.
                current = guard;
            } catch (InternalError error) {
                error.printStackTrace();
                return null;
            }
            if (current != 0) continue;
            try {
                // This step tests guard + 1, so only -1 repeats it.
                current = guard + 1;
            } catch (VirtualMachineError error) {
                error.printStackTrace();
                return null;
            }
            if (current == 0) continue;
            try {
                current = guard;
            } catch (InternalError error) {
                error.printStackTrace();
                return null;
            }
            if (current != 0) continue;
            try {
                current = guard;
            } catch (InternalError error) {
                error.printStackTrace();
                return null;
            }
            if (current != 0) continue;
            try {
                current = guard;
            } catch (InternalError error) {
                error.printStackTrace();
                return null;
            }
            if (current != 0) continue;
            break;
        }
        byte[] unmasked = unmask(mangledBytes, mask);
        // Five longs decode to 40 bytes; only the first 33 form the message.
        unmasked = Arrays.copyOf(unmasked, 33);
        return new String(unmasked, 0, 33);
    }

    // Zero in normal operation; any other value stalls or aborts the methods of this class.
    public static int guard;

    /**
     * Unmasks the provided longs by {@code XOR}ing each with the mask and splitting it into bytes.
     *
     * @param mangledBytes The masked input, eight bytes per long, least significant first.
     * @param mask         The bitmask to {@code XOR} the longs against.
     * @return The byte array.
     */
    private static byte[] unmask(long[] mangledBytes, long mask) {
        byte[] bytes = new byte[mangledBytes.length * Long.BYTES];
        for (int i = 0; i < mangledBytes.length; i++) {
            for (int j = 0; j < Long.BYTES; j++) {
                int shift = j * 8;
                // shift j bytes to the right in groups of 8 bits
                long mangledByte = mangledBytes[i];
                long demangledByte = mangledByte ^ mask;
                // The signed shift copies the sign bit in, and & 0xFF removes it, so shift 56 on a
                // negative long still gives one byte.
                demangledByte = (demangledByte >> shift) & 0xFF;
                bytes[(i * 8) + j] = (byte) demangledByte;
                try {
                    // With guard at -1 this returns null, and the caller's Arrays.copyOf then
                    // throws NullPointerException.
                    if (guard + 1 == 0) return null;
                } catch (InternalError error) {
                    error.getCause().printStackTrace();
                    return null;
                }
            }
            if (guard + 1 == 0) return null;
        }
        return bytes;
    }
}
