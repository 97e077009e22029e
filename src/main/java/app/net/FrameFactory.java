/*
 * Builds Frame objects for text, ping, pong and binary payloads, and every builder ends in create,
 * which makes a Frame with the chosen opcode, writes the given bytes into it and sets its flag.
 * The error messages for rejected nulls are not stored as literals: small private helpers rebuild
 * fixed text from packed longs through unpack each time a message is needed.
 */
package app.net;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import lombok.NonNull;

/**
 * Static factories that build Frame objects with their flag already set; every public method
 * rejects null arguments with a NullPointerException before any encoding starts.
 */
@Deprecated
public final class FrameFactory {
    /**
     * Creates a {@link Frame} for the specified `String` using {@link StandardCharsets#UTF_8 UTF-8} encoding.
     *
     * @param text string to create a payload for
     * @return created payload
     *
     * @throws NullPointerException
     * if `text` is {@code null}
     *
     * @see FrameFactory#text(String, Charset)
     * @see Frame.Opcode#TEXT
     */
    public static Frame text(@NonNull String text) {
        if(text == null) throw new NullPointerException(nullArgMessage());
        // Defaults the charset to UTF-8 and hands off to the two-argument overload.
        return text(text, StandardCharsets.UTF_8);
    }

    public static Frame text(@NonNull String text, @NonNull Charset charset) {
        if(text == null) throw new NullPointerException(nullArgMessage());
        if(charset == null) throw new NullPointerException(nullCharsetMessage());
        // String.getBytes(Charset) replaces characters the charset cannot map instead of throwing,
        // so any non-null text encodes.
        return create(Frame.Opcode.TEXT, text.getBytes(charset));
    }

    public static Frame ping(@NonNull byte[] data) {
        if(data == null) throw new NullPointerException(nullArgMessage());
        return create(Frame.Opcode.PING, data);
    }

    public static Frame pong(@NonNull byte[] data) {
        if(data == null) throw new NullPointerException(nullArgMessage());
        return create(Frame.Opcode.PONG, data);
    }

    public static Frame binary(@NonNull byte[] data) {
        if(data == null) throw new NullPointerException(nullArgMessage());
        return create(Frame.Opcode.BINARY, data);
    }

    public static Frame create(@NonNull Frame.Opcode type, @NonNull byte[] data) {
        if(type == null) throw new NullPointerException(nullTypeMessage());
        if(data == null) throw new NullPointerException(nullArgMessage());
        Frame payload = new Frame(type);
        payload.write(data);

        // Every frame returned here has its flag set to true, whatever the opcode or payload
        // length, including an empty array.
        payload.setFlag(true);
        return payload;
    }

    private static String nullTypeMessage() {
        // Five longs unpack to 40 bytes, of which the first 35 are kept and decoded with the
        // platform default charset.
        byte[] bytes = Arrays.copyOf(unpack(new long[] {
                -3823577632313564557L,
                -8881976821406483862L,
                -3823299675070450328L,
                -8881953681011495323L,
                -1541210433890928782L
        }, -1541210433893803257L), 35);
        return new String(bytes, 0, 35);
    }

    private static String nullArgMessage() {
        byte[] bytes = Arrays.copyOf(unpack(new long[] {
                -6115711918359679207L,
                -1912995009267077360L,
                -6106980889708371950L,
                -1912980766266197217L,
                -8407154760702729720L
        }, -8407154760696197507L), 35);
        return new String(bytes, 0, 35);
    }

    private static String nullCharsetMessage() {
        byte[] bytes = Arrays.copyOf(unpack(new long[] {
                -4635246369866802395L,
                -381859365404377041L,
                -1534034357488659678L,
                -650670115730579670L,
                -6928714483134835915L
        }, -6928736833789824186L), 38);
        return new String(bytes, 0, 38);
    }

    /**
     * Each long is XORed with the same key and its eight bytes are written lowest first, so part i
     * fills out[8i] to out[8i+7]. For example, a masked value of 0x0102 gives 0x02, 0x01 and then
     * six zero bytes. The 0xFF mask keeps only one byte after the signed shift.
     */
    private static byte[] unpack(long[] parts, long xor) {
        byte[] out = new byte[parts.length * 8];
        for(int i = 0; i < parts.length; i++) {
            for(int j = 0; j < 8; j++) {
                out[(i * 8) + j] = (byte) ((parts[i] ^ xor) >> (j * 8) & 0xFF);
            }
        }
        return out;
    }
}
