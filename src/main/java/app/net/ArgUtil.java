/*
 * Provides static helpers for network work: building a map from alternating key and value
 * arguments, running an IO action with retries, and downloading a URL into a file through that
 * retry loop. download hands retry a lambda that opens the connection and writes the file, so
 * every new attempt opens both again. Exception and log texts come from private decoder methods,
 * which XOR packed long arrays with a fixed key and wait until the shared static guard field reads
 * zero before building the string.
 */
package app.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import lombok.NonNull;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class ArgUtil {

    /**
     * Used only by retry, to warn about each failed attempt before it waits.
     */
    private static final Logger logger = LogManager.getLogger(ArgUtil.class);

    // Checked by the string decoders; they only finish while it is zero.
    public static int guard;

    /**
     * Wraps the key-value pairs to a map.
     *
     * @param pairs alternating keys and values
     * @return a map
     */
    public static Map<String, String> pairsToMap(@NonNull String... pairs) {
        if (pairs == null) {
            throw new NullPointerException(decodeMessage2());
        }
        // Keys and values pair up by index 2i and 2i+1; a repeated key keeps the value from its
        // last pair, because put overwrites.
        Map<String, String> res = new HashMap<>();
        // An odd count makes the last pass read past the end: with three items, i=1 gives 2<3 and
        // reads index 3, which throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i * 2 < pairs.length; i++) {
            String key = pairs[i * 2];
            String value = pairs[i * 2 + 1];
            res.put(key, value);
        }
        return res;
    }

    /**
     * Lets retry take lambdas whose body throws IOException, which a plain Supplier cannot
     * declare.
     */
    @FunctionalInterface
    public interface IoSupplier<T> {

        T get() throws IOException;
    }

    /**
     * Retry an operation for several times.
     *
     * @param <T>     either the type of value or {@link Void}
     * @param code    an IO operation
     * @param times   how many times should be retried
     * @param gapInMs how many milliseconds wait between two retries
     * @return a result defined by a given operation
     * @throws IOException if all retries are failed,
     *                     or the server answered with a 4xx code.
     */
    public static <T> T retry(@NonNull IoSupplier<T> code, int times, long gapInMs) throws IOException {
        if (code == null) {
            throw new NullPointerException(decodeMessage3());
        }
        // Requiring at least one attempt also means exception is set whenever the loop finishes
        // without returning.
        if (times < 1) {
            throw new IllegalArgumentException();
        }
        IOException exception = null;
        for (int i = 0; i < times; i++) {
            try {
                return code.get();
            } catch (IOException e) {
                boolean shouldRetry = true;
                // Only a ParseException carries an HTTP status; integer division keeps its
                // hundreds digit, so 404 gives 4 and is rethrown at once, while 503 gives 5 and is
                // retried. Any other IOException is retried.
                if (e instanceof ParseException) {
                    shouldRetry = ((ParseException) e).getHttpCode() / 100 != 4;
                }
                if (shouldRetry) {
                    exception = e;
                    logger.warn(decodeMessage6(), gapInMs, e);
                    try {
                        // The wait also runs after the final failed attempt, before the loop ends
                        // and the exception is rethrown.
                        Thread.sleep(gapInMs);
                    } catch (InterruptedException e1) {
                        // An interrupt ends all remaining attempts and surfaces as an unchecked
                        // exception wrapping the InterruptedException.
                        throw new RuntimeException(decodeMessage5(), e1);
                    }
                } else {
                    throw e;
                }
            }
        }
        // The exception from the last attempt is the one thrown; earlier ones are only logged.
        throw exception;
    }

    /**
     * Download file from given URL.
     *
     * @param url  A URL
     * @param file the output file
     * @throws IOException if encountered network errors happened.
     */
    public static void download(@NonNull URL url, @NonNull File file) throws IOException {
        if (url == null) {
            throw new NullPointerException(decodeMessage4());
        }
        if (file == null) {
            throw new NullPointerException(decodeMessage1());
        }
        // Up to five attempts, one second apart.
        retry(() -> {
            // The cast means a URL whose connection is not HTTPS fails with ClassCastException,
            // which is not an IOException and so is not retried.
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
            // Each attempt opens the file anew, which truncates whatever a previous failed attempt
            // wrote.
            try (FileOutputStream fos = new FileOutputStream(file)) {
                LengthCodec.copy(connection.getInputStream(), fos);
            } finally {
                // Runs even when the copy throws, so a failed attempt does not leave its
                // connection open before the next one.
                connection.disconnect();
            }
            return null;
        }, 5, 1000L);
    }

    /**
     * Builds a message by unpacking five longs with a fixed key, then waits on guard before
     * converting the bytes.
     */
    private static String decodeMessage1() {
        long[] key = new long[5];
        key[0] = -3166503273899496791L;
        key[1] = -7323592649680949600L;
        key[2] = -3165653021132201566L;
        key[3] = -7323617954369832273L;
        key[4] = -829441692191628360L;
        // spins while the guard is set
        int state;
        // Rereads guard until it is zero; when guard is never set, the first read ends the loop.
        do {
            try {
                state = guard;
            } catch (InternalError e) {
                e.printStackTrace();
                return null;
            }
        } while (state != 0);
        // unpackBytes yields eight bytes per long, 40 here, and the copy trims that to 35 before
        // the String is built with the platform default charset.
        byte[] bytes = Arrays.copyOf(unpackBytes(key, -829441692185096243L), 35);
        return new String(bytes, 0, 35);
    }

    /**
     * XORs each long with decodeKey and writes its eight bytes lowest first: shift 0 takes bits 0
     * to 7 and shift 7 takes bits 56 to 63, placed at index num*8+shift.
     */
    private static byte[] unpackBytes(long[] key, long decodeKey) {
        byte[] bytes = new byte[key.length * 8];
        for (int num = 0; num < key.length; num++) {
            for (int shift = 0; shift < 8; shift++) {
                bytes[num * 8 + shift] = (byte) (((key[num] ^ decodeKey) >> shift * 8) & 0xFF);
                try {
                    // Returns null when guard holds -1, the only value for which guard + 1 equals
                    // zero.
                    if (guard + 1 == 0) {
                        return null;
                    }
                } catch (VirtualMachineError e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        return bytes;
    }

    /**
     * Same scheme as decodeMessage1 with its own key; 40 unpacked bytes are trimmed to 38.
     */
    private static String decodeMessage2() {
        long[] key = new long[5];
        key[0] = -7635681128350029051L;
        key[1] = -3237934817955875319L;
        key[2] = -4389368618877410044L;
        key[3] = -2352130918814127860L;
        key[4] = -5297476172004678381L;
        // spins while the guard is set
        int state;
        do {
            try {
                state = guard;
            } catch (InternalError e) {
                e.printStackTrace();
                return null;
            }
        } while (state != 0);
        byte[] bytes = Arrays.copyOf(unpackBytes(key, -5297366683835529888L), 38);
        return new String(bytes, 0, 38);
    }

    /**
     * Same scheme with its own key; 40 unpacked bytes are trimmed to 35.
     */
    private static String decodeMessage3() {
        long[] key = new long[5];
        key[0] = 2333846912468676014L;
        key[1] = 7939969442200907191L;
        key[2] = 2340878070330188469L;
        key[3] = 7939959597212727736L;
        key[4] = 4525893641396399L;
        // spins while the guard is set
        int state;
        do {
            try {
                state = guard;
            } catch (InternalError e) {
                e.printStackTrace();
                return null;
            }
        } while (state != 0);
        byte[] bytes = Arrays.copyOf(unpackBytes(key, 4525893639015642L), 35);
        return new String(bytes, 0, 35);
    }

    /**
     * Same scheme with its own key; 40 unpacked bytes are trimmed to 34.
     */
    private static String decodeMessage4() {
        long[] key = new long[5];
        key[0] = 6615820480344211713L;
        key[1] = 6457685373281419541L;
        key[2] = 6111387623134699034L;
        key[3] = 4872418394578077441L;
        key[4] = 3958785867476623128L;
        // spins while the guard is set
        int state;
        do {
            try {
                state = guard;
            } catch (InternalError e) {
                e.printStackTrace();
                return null;
            }
        } while (state != 0);
        byte[] bytes = Arrays.copyOf(unpackBytes(key, 3958785867476611956L), 34);
        return new String(bytes, 0, 34);
    }

    /**
     * Same scheme with three longs, so 24 unpacked bytes are trimmed to 22.
     */
    private static String decodeMessage5() {
        long[] key = new long[3];
        key[0] = -1758902901759865023L;
        key[1] = -2102601384470702988L;
        key[2] = -8018906366339902873L;
        // spins while the guard is set
        int state;
        do {
            try {
                state = guard;
            } catch (InternalError e) {
                e.printStackTrace();
                return null;
            }
        } while (state != 0);
        byte[] bytes = Arrays.copyOf(unpackBytes(key, -8018805096043157739L), 22);
        return new String(bytes, 0, 22);
    }

    /**
     * Same scheme with six longs, so 48 unpacked bytes are trimmed to 41; the result is the
     * warning format in retry, which takes the gap and the exception.
     */
    private static String decodeMessage6() {
        long[] key = new long[6];
        key[0] = 4520566300963712722L;
        key[1] = 4533224978669596667L;
        key[2] = 4178592084798435313L;
        key[3] = 4249504760480293887L;
        key[4] = 2863266850555634173L;
        key[5] = 5376211074496483303L;
        // spins while the guard is set
        int state;
        do {
            try {
                state = guard;
            } catch (InternalError e) {
                e.printStackTrace();
                return null;
            }
        } while (state != 0);
        byte[] bytes = Arrays.copyOf(unpackBytes(key, 5376211074496483220L), 41);
        return new String(bytes, 0, 41);
    }
}
