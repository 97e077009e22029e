package app.net;

import java.util.Arrays;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.error.Mark;

/**
 * A scalar binding carrying a name, a {@link DumperOptions.ScalarStyle} and a strictness flag.
 */
public final class  ScalarToken extends Token {
    /** Name assigned to this token. */
    private final String name;
    /** parse mode */
    private final DumperOptions.ScalarStyle mode;
    /** strictness marker */
    private final boolean strict;

    /**
     * Return the parsing mode for this token.
     */
    public DumperOptions.ScalarStyle getMode() {
        return mode;
    }

    @Override
    public Token.Kind getKind() {
        return Token.Kind.Scalar;
    }

    /**
     * Return the field/type name assigned to this token.
     */
    public String getName() {
        return name;
    }

    /**
     * Return whether this token is strict.
     */
    public boolean isStrict() {
        return strict;
    }

    public ScalarToken(String name, boolean strict, Mark start, Mark stop, DumperOptions.ScalarStyle mode) {
        super(start, stop);
        // The mode is checked only after the superclass constructor runs, so a null mode fails
        // after the marks are handled. A null name is stored without a check.
        if (mode == null) throw new NullPointerException(
                decodeMessage());
        this.name = name;
        this.mode = mode;
        this.strict = strict;
    }

    private static String decodeMessage() {
        long[] words = new long[]{8757275677503683893L,9121222822488669461L,921922721642086153L};
        // Three words unpack to 24 bytes. Only the first 23 are kept, so the last unpacked byte
        // never reaches the message.
        byte[] bytes = Arrays.copyOf(expandBytes(words,929210134855354726L),23);
        String message = new String(bytes,0,23);
        return message;
    }

    /** XORs each word with the key and unpacks it into bytes, lowest byte first. */
    private static byte[] expandBytes(long[] words,long key) {
        byte[] out = new byte[words.length*8];
        for (int i=0;i<words.length;i++) {
            for (int b=0;b<8;b++) {
                // The mask keeps just byte b of the word, so sign bits from the arithmetic shift
                // never leak into it.
                out[i*8+b]=(byte)(((words[i]^key)>>(b*8))&0xFF);
            }
        }
        return out;
    }

    /**
     * Convenience constructor that creates a scalar token with {@link DumperOptions.ScalarStyle#PLAIN}.
     */
    public ScalarToken(String name, Mark start, Mark stop, boolean strict) {
        // The flag moves ahead of the marks here, matching the main constructor's parameter order.
        this(name, strict ,start, stop,
                DumperOptions.ScalarStyle.PLAIN);
    }
}
