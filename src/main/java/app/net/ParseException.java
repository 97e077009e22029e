/*
 * Builds an IOException whose message joins an HTTP status, an error code, caller text and the
 * string form of a data bundle, and keeps the status, code and bundle for getters. The message
 * separators and the two null-argument texts are rebuilt at run time from masked longs by the read
 * helpers, which all share unmask. The public static guard field is read by every helper and by
 * the constructor: at zero each runs straight through, while other values make them loop, restart
 * or return null.
 */
package app.net;

import java.io.IOException;
import java.util.Arrays;

import lombok.Getter;
import lombok.NonNull;

/**
 * IOException carrying an HTTP status, an error code and the data payload; the message text comes
 * from buildMessage.
 */
public final class ParseException extends IOException {

    /**
     * Application-level error code, the second number in the message; it is assigned last in the
     * constructor, after the guard loop has passed.
     */
    @Getter
    private final int code;

    // Zero in normal operation; any other value stalls or aborts the methods below.
    public static int guard;

    /**
     * Unmasks one long into eight bytes and keeps only the first, giving a one-character separator
     * that buildMessage places between the caller's message and the data text.
     */
    private static String readPrefix() {
        long[] mangledBytes = new long[1];
        long mask;
        int current;
        // Repeats only while guard is -1, so with guard at zero the body runs once.
        do {
            mangledBytes[0] = -267230059801967336L;
            mask = -267230059801967304L;
            try {
                current = ParseException.guard + 1;
            } catch (VirtualMachineError error) {
                error.printStackTrace();
                return null;
            }
        }
        while (current == 0);
        byte[] unmasked = unmask(mangledBytes, mask);
        byte[] mendedBytes;
        do {
            mendedBytes = Arrays.copyOf(unmasked, 1);
            try {
                current = ParseException.guard + 1;
            } catch (VirtualMachineError error) {
                error.printStackTrace();
                return null;
            }
        }
        while (current == 0);
        return new String(mendedBytes, 0, mendedBytes.length);
    }

    /**
     * Returns the 38-character text for a null message argument; each of the four guard reads
     * restarts the loop while guard is nonzero, so it only returns once guard reads zero.
     */
    private static String readNullMessage() {
        long[] mangledBytes = new long[5];
        long mask;
        int current;
        while (true) {
            mangledBytes[0] = -6516272755741772782L;
            mangledBytes[1] = -2260919764150410730L;
            mangledBytes[2] = -1109356126301196005L;
            mangledBytes[3] = -1381303950507524845L;
            mangledBytes[4] = -8794255218445782772L;
            mask = -8794145694823231105L;
            try {
                current = ParseException.guard;
            } catch (InternalError error) {
                error.printStackTrace();
                return null;
            }
            if (current != 0) continue;
            try {
                current = ParseException.guard;
            } catch (InternalError error) {
                error.printStackTrace();
                return null;
            }
            if (current != 0) continue;
            try {
                current = ParseException.guard;
            } catch (InternalError error) {
                error.printStackTrace();
                return null;
            }
            if (current != 0) continue;
            try {
                current = ParseException.guard;
            } catch (InternalError error) {
                error.printStackTrace();
                return null;
            }
            if (current != 0) continue;
            break;
        }
        // Five longs give 40 bytes; copyOf cuts them to 38 and the String decodes them with the
        // platform default charset.
        byte[] unmasked = unmask(mangledBytes, mask);
        unmasked = Arrays.copyOf(unmasked, 38);
        return new String(unmasked, 0, 38);
    }

    /**
     * Same scheme as readPrefix but keeps two bytes, giving the two-character separator placed
     * after the error code.
     */
    private static String readInfix() {
        long[] mangledBytes = new long[1];
        long mask;
        int current;
        do {
            mangledBytes[0] = -520574090175713574L;
            mask = -520574090175721760L;
            try {
                current = ParseException.guard + 1;
            } catch (VirtualMachineError error) {
                error.printStackTrace();
                return null;
            }
        }
        while (current == 0);
        byte[] unmasked = unmask(mangledBytes, mask);
        byte[] mendedBytes;
        do {
            mendedBytes = Arrays.copyOf(unmasked, 2);
            try {
                current = ParseException.guard + 1;
            } catch (VirtualMachineError error) {
                error.printStackTrace();
                return null;
            }
        }
        while (current == 0);
        return new String(mendedBytes, 0, mendedBytes.length);
    }

    /**
     * Returns the 35-character text for a null data argument; unlike readNullMessage, its third
     * check restarts when guard is -1 rather than when it is nonzero.
     */
    private static String readDataNullMessage() {
        long[] mangledBytes = new long[5];
        long mask;
        int current;
        while (true) {
            mangledBytes[0] = 5829253569485856412L;
            mangledBytes[1] = 2213139307951546005L;
            mangledBytes[2] = 5835168035718615447L;
            mangledBytes[3] = 2213151386657475226L;
            mangledBytes[4] = 8112885208496853901L;
            mask = 8112885208490295288L;
            try {
                current = ParseException.guard;
            } catch (InternalError error) {
                error.printStackTrace();
                return null;
            }
            if (current != 0) continue;
            try {
                current = ParseException.guard;
            } catch (InternalError error) {
                error.printStackTrace();
                return null;
            }
            if (current != 0) continue;
            try {
                current = ParseException.guard + 1;
            } catch (VirtualMachineError error) {
                error.printStackTrace();
                return null;
            }
            if (current == 0) continue;
            try {
                current = ParseException.guard;
            } catch (InternalError error) {
                error.printStackTrace();
                return null;
            }
            if (current != 0) continue;
            break;
        }
        byte[] unmasked = unmask(mangledBytes, mask);
        unmasked = Arrays.copyOf(unmasked, 35);
        return new String(unmasked, 0, 35);
    }

    /**
     * Payload bundle kept for callers; its String.valueOf form is the last part of the message.
     */
    @Getter
    private final Bundle data;

    /**
     * One-character separator that follows the HTTP status at the start of the message.
     */
    private static String readSuffix() {
        long[] mangledBytes = new long[1];
        long mask;
        int current;
        do {
            mangledBytes[0] = 4356520477947984706L;
            mask = 4356520477947984749L;
            try {
                current = ParseException.guard + 1;
            } catch (VirtualMachineError error) {
                error.printStackTrace();
                return null;
            }
        }
        while (current == 0);
        byte[] unmasked = unmask(mangledBytes, mask);
        byte[] mendedBytes;
        do {
            mendedBytes = Arrays.copyOf(unmasked, 1);
            try {
                current = ParseException.guard + 1;
            } catch (VirtualMachineError error) {
                error.printStackTrace();
                return null;
            }
        }
        while (current == 0);
        return new String(mendedBytes, 0, mendedBytes.length);
    }

    /**
     * HTTP status, the first number in the message.
     */
    @Getter
    private final int httpCode;

    public ParseException(final int httpCode,
                          final int code,
                          @NonNull final String message,
                          @NonNull final Bundle data) {
        // The super call must come first, so the message is built before the null checks run; data
        // enters it through String.valueOf, not the bundle itself.
        super(buildMessage(httpCode, code, message, String.valueOf(data)));
        // Explicit checks after super raise NullPointerException with the unmasked texts when
        // either reference argument is null.
        if (message == null) throw new NullPointerException(readNullMessage());
        if (data == null) throw new NullPointerException(readDataNullMessage());
        this.data = data;
        this.httpCode = httpCode;
        int current;
        // The inner loop spins while guard is -1 and the outer one while guard is nonzero, so code
        // is only assigned once guard is zero.
        do {
            do {
                try {
                    current = ParseException.guard + 1;
                } catch (VirtualMachineError error) {
                    error.printStackTrace();
                    throw new IllegalStateException();
                }
            }
            while (current == 0);
            try {
                current = ParseException.guard;
            } catch (InternalError error) {
                error.printStackTrace();
                throw new IllegalStateException();
            }
        }
        while (current != 0);
        this.code = code;
    }

    /**
     * Appends parts in a fixed order; for httpCode 404, code 7 and message "x" the result is
     * "404", the readSuffix character, "7", the two readInfix characters, "x", the readPrefix
     * character, then the data text.
     */
    private static String buildMessage(final int httpCode,
                                       final int code,
                                       final String message,
                                       final String data) {
        StringBuilder stringBuilder = new StringBuilder();
        int current;
        // If guard is -1 this body runs again, appending the status and separator a second time on
        // each pass.
        do {
            stringBuilder.append(httpCode);
            stringBuilder.append(readSuffix());
            try {
                current = ParseException.guard + 1;
            } catch (VirtualMachineError error) {
                error.printStackTrace();
                return null;
            }
        }
        while (current == 0);
        stringBuilder.append(code);
        stringBuilder.append(readInfix());
        // Repeats these appends while guard is nonzero, so with guard at zero the message,
        // separator and data text appear once.
        do {
            stringBuilder.append(message);
            stringBuilder.append(readPrefix());
            stringBuilder.append(data);
            try {
                current = ParseException.guard;
            } catch (InternalError error) {
                error.printStackTrace();
                return null;
            }
        }
        while (current != 0);
        return stringBuilder.toString();
    }

    // XORs each long with the mask and splits it into eight bytes, least significant first.
    private static byte[] unmask(long[] mangledBytes, long mask) {
        // Output holds eight bytes per input long; for i = 1 and j = 3 the byte goes to index 11
        // and comes from bits 24 to 31 of the XORed value.
        byte[] bytes = new byte[mangledBytes.length * Long.BYTES];
        for (int i = 0; i < mangledBytes.length; i++) {
            for (int j = 0; j < Long.BYTES; j++) {
                int shift = j * 8;
                long mangledByte = mangledBytes[i];
                long demangledByte = (mangledByte ^ mask);
                // The mask with 0xFF keeps only the low eight bits, so sign bits pulled in by the
                // arithmetic shift never reach the stored byte.
                demangledByte = (demangledByte >> shift) & 0xFF;
                bytes[(i * 8) + j] = (byte) demangledByte;
                try {
                    // Gives up with null when guard is -1, checked after every byte and again
                    // after each long.
                    if (ParseException.guard + 1 == 0) return null;
                } catch (InternalError error) {
                    error.getCause().printStackTrace();
                    return null;
                }
            }
            if (ParseException.guard + 1 == 0) return null;
        }
        return bytes;
    }
}
