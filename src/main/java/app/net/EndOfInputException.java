package app.net;

import java.io.EOFException;
import java.util.Arrays;

/**
 * Signals that an unexpected end of a reader has been reached during a read operation.
 */
@SuppressWarnings("ReassignedVariable") @Deprecated
public final class EndOfInputException extends EOFException {
    private static final long seed = -1700650078479089091L;

    private static byte[] unpack(long[] longs, long key) {
        final byte[] dat = new byte[longs.length * 8];
        for (int i = 0; i < longs.length; i++) {
            for (int b = 0; b < 8; b++) {
                dat[i * 8 + b] = (byte) ((longs[i] ^ key) >> (b * 8) & 0xff);
                if (guardCounter + 1 == 0)
                    return null;
            }
        }
        return dat;
    }

    public static int guardCounter;

    private static String buildMessage() {
        final long[] data = {
                5724227744381796295L,
                4863828026755562212L,
                6807345657863666147L,
                3034275653645893365L
        };
        // spins for as long as the guard is set
        while (guardCounter != 0) { }
        // Four longs give 32 bytes, and only the first 26 become the message, decoded with the
        // platform default charset.
        return new String(Arrays.copyOf(unpack(data, 3034275653645867664L), 26), 0, 26);
    }

    /**
     * Constructs an EndOfInputException with a default message.
     */
    public EndOfInputException() {
        // The message is rebuilt on every construction rather than cached.
        super(buildMessage());
    }
}
