package app.net;

import java.util.Arrays;

import org.yaml.snakeyaml.comments.CommentType;
import org.yaml.snakeyaml.error.Mark;

/**
 * Immutable holder of two marks, a label and a channel. toString wraps the class name, channel and
 * label between fixed decoded fragments.
 */
public class Descriptor {
    private final Mark secondary;
    private final CommentType config;
    private final Mark primary;
    private final String label;

    private static String decodeHead() {
        long[] _data = new long[1];
        _data[0] = -8633988169710304626L;

        byte[] _b = unpack(_data, -8633988169710304590L);

        _b = Arrays.copyOf(_b, 1);

        return new String(_b, 0, 1);
    }

    private static String decodePair() {
        long[] _data = new long[1];
        _data[0] = 5417061257841622876L;

        byte[] _b = unpack(_data, 5417061257841607029L);

        _b = Arrays.copyOf(_b, 2);
        return new String(_b, 0, 2);
    }

    public Descriptor(Mark primary, Mark secondary, String label, CommentType config) {
        this.primary = primary;

        this.secondary = secondary;

        this.label = label;

        this.config = config;
    }

    @Override
    public String toString() {
        // The order of the appends fixes the output layout.
        StringBuilder sb = new StringBuilder();

        sb.append(decodeHead());

        sb.append(getClass().getName());

        sb.append(decodeTag());

        sb.append(getConfig());

        sb.append(decodeBody());

        sb.append(getLabel());

        sb.append(decodePair());

        return sb.toString();
    }

    public String getLabel() {
        return label;
    }

    /**
     * Copies the token's four values through the main constructor.
     */
    public Descriptor(CommentToken s) {
        this(s.getPrimary(), s.getSecondary(), s.getLabel(), s.getConfig());
    }

    public Mark getSecondary() {
        return secondary;
    }

    private static String decodeBody() {
        long[] data = new long[1];
        data[0] = 7238745643435337542L;

        byte[] b = unpack(data, 6417706035538593642L);

        // Unlike the other decoders, this keeps all eight bytes untrimmed.
        return new String(b);
    }

    // XORs each long with the key and spreads it into little-endian bytes
    private static byte[] unpack(long[] data, long key) {
        // The result always holds eight bytes per long, so callers trim it with copyOf when the
        // text is shorter.
        byte[] result = new byte[data.length * Long.BYTES];

        for (int index = 0; index < data.length; index++) {
            for (int byteIndex = 0; byteIndex < Long.BYTES; byteIndex++) {
                // Byte 0 is the lowest-order byte. For example, 0x0102 yields 0x02, 0x01, then six
                // zeros. The 0xFF mask discards sign bits from the arithmetic shift.
                result[index * Long.BYTES + byteIndex] =
                    (byte) ((data[index] ^ key) >> (byteIndex * 8) & 0xFF);
            }
        }

        return result;
    }

    public CommentType getConfig() {
        return config;
    }

    public Mark getPrimary() {
        return primary;
    }

    private static String decodeTag() {
        long[] data = new long[1];
        data[0] = -5648738974776709519L;

        byte[] b = unpack(data, -5645613268715993519L);

        b = Arrays.copyOf(b, 7);

        return new String(b, 0, 7);
    }
}
