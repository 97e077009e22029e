/*
 * Static guards that return normally when a condition holds and throw otherwise: checkNotNull
 * throws NullPointerException, and the checkArgument variants throw IllegalArgumentException. A
 * message is built with String.format from a caller's template, or taken from private helpers that
 * rebuild fixed text from packed longs.
 */
package app.net;

import java.util.Arrays;

@Deprecated
public class Preconditions {
    public static <T> T checkNotNull(T reference) {
        // The default text becomes the format template, with an empty argument array.
        return checkNotNull(reference, defaultNullMessage());
    }

    public static <T> T checkNotNull(T reference,
                                     String errorMessageTemplate,
                                     Object... errorMessageArgs) {
        // String.format runs only on failure, so a non-null reference pays nothing for formatting.
        if (reference == null) {
            throw new NullPointerException(
                    String.format(errorMessageTemplate, errorMessageArgs)
            );
        }
        return reference;
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException(defaultArgumentMessage());
        }
    }

    public static void checkArgumentFormat(boolean expression,
                                           String errorMessageTemplate,
                                           Object... errorMessageArgs) {
        if (!expression) {
            String message = String.format(errorMessageTemplate, errorMessageArgs);
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * The single double argument is boxed for String.format only when the check fails; for
     * example, a template of "%.1f" with 2.5 gives "2.5".
     */
    public static void checkArgumentDouble(boolean expression,
                                           String errorMessageTemplate,
                                           double val) {
        if (!expression) {
            String message = String.format(errorMessageTemplate, val);
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Same as the double variant, but for a long; a template of "%d" with 42 gives "42".
     */
    public static void checkArgumentLong(boolean expression,
                                         String errorMessageTemplate,
                                         long val) {
        if (!expression) {
            String message = String.format(errorMessageTemplate, val);
            throw new IllegalArgumentException(message);
        }
    }

    private static final String nullMessage = defaultNullMessage();
    private static final String argumentMessage = defaultArgumentMessage();

    /**
     * Four longs unpack to 32 bytes, of which 28 are kept as the message.
     */
    private static String defaultNullMessage() {
        byte[] bytes = Arrays.copyOf(unpack(new long[]{
                4124434590503757862L,
                3620804465233125654L,
                8080556410951787800L,
                5787281781313402140L
        }, 5787281781915517042L), 28);
        return new String(bytes, 0, 28);
    }

    /**
     * Five longs unpack to 40 bytes, of which 33 are kept as the message.
     */
    private static String defaultArgumentMessage() {
        byte[] bytes = Arrays.copyOf(unpack(new long[]{
                8939395216758030056L,
                7856069423468197848L,
                8866484389634122956L,
                7354128079203483548L,
                1541213898816181977L
        }, 1541213898816181948L), 33);
        return new String(bytes, 0, 33);
    }

    /**
     * XORs each long with the key and writes its eight bytes lowest first, so the output is always
     * eight times the number of parts.
     */
    private static byte[] unpack(long[] parts, long xor) {
        byte[] out = new byte[parts.length * 8];
        for(int i = 0; i < parts.length; i++) {
            for(int c = 0; c < 8; c++) {
                out[(i * 8) + c] = (byte) ((parts[i] ^ xor) >> (c * 8) & 0xFF);
            }
        }
        return out;
    }
}
