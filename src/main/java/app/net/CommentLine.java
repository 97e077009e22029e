/*
 * Holds one YAML comment's start and end marks, text and comment type, taken either as separate
 * parts or from a CommentEvent, and renders them through toString. Four private helpers each turn
 * a fixed long through unpack into a short piece of text that toString places around the class
 * name, comment type and value. The helpers keep no state and can run in any order.
 */
package app.net;

import java.util.Arrays;

import org.yaml.snakeyaml.comments.CommentType;
import org.yaml.snakeyaml.error.Mark;

/**
 * Immutable holder of two marks, a text and a comment type. toString wraps the class name, comment
 * type and text between fixed decoded fragments.
 */
public class CommentLine {
    private final Mark endMark;
    private final CommentType commentType;
    private final Mark startMark;
    private final String value;

    /**
     * Unpacking yields eight bytes, and only the first one is kept for the string.
     */
    private static String decodeHead() {
        long[] _data = new long[1];
        _data[0] = -8633988169710304626L;

        byte[] _b = unpack(_data, -8633988169710304590L);

        _b = Arrays.copyOf(_b, 1);

        return new String(_b, 0, 1);
    }

    /**
     * Only the first two of the eight unpacked bytes are kept.
     */
    private static String decodePair() {
        long[] _data = new long[1];
        _data[0] = 5417061257841622876L;

        byte[] _b = unpack(_data, 5417061257841607029L);

        _b = Arrays.copyOf(_b, 2);
        return new String(_b, 0, 2);
    }

    public CommentLine(Mark startMark, Mark endMark, String value, CommentType commentType) {
        this.startMark = startMark;

        this.endMark = endMark;

        this.value = value;

        this.commentType = commentType;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append(decodeHead());

        // getClass shows the runtime class, so a subclass prints its own name.
        sb.append(getClass().getName());

        sb.append(decodeTag());

        sb.append(getCommentType());

        sb.append(decodeBody());

        // StringBuilder appends a null type or value as the text null.
        sb.append(getValue());

        sb.append(decodePair());

        return sb.toString();
    }

    public String getValue() {
        return value;
    }

    /**
     * Passes the event's start mark, end mark, value and type, in that order, to the main
     * constructor.
     */
    public CommentLine(CommentEvent s) {
        this(s.getStartMark(), s.getEndMark(), s.getValue(), s.getCommentType());
    }

    public Mark getEndMark() {
        return endMark;
    }

    /**
     * Unlike the other helpers, this one keeps all eight unpacked bytes and decodes them with the
     * platform default charset.
     */
    private static String decodeBody() {
        long[] data = new long[1];
        data[0] = 7238745643435337542L;

        byte[] b = unpack(data, 6417706035538593642L);

        return new String(b);
    }

    // XORs each long with the key and spreads it into little-endian bytes
    private static byte[] unpack(long[] data, long key) {
        byte[] result = new byte[data.length * Long.BYTES];

        for (int index = 0; index < data.length; index++) {
            for (int byteIndex = 0; byteIndex < Long.BYTES; byteIndex++) {
                // Byte byteIndex takes bits byteIndex*8 to byteIndex*8+7 of the XORed value, so an
                // XORed value of 0x0102 gives 0x02, 0x01 and then six zeros.
                result[index * Long.BYTES + byteIndex] =
                    (byte) ((data[index] ^ key) >> (byteIndex * 8) & 0xFF);
            }
        }

        return result;
    }

    public CommentType getCommentType() {
        return commentType;
    }

    public Mark getStartMark() {
        return startMark;
    }

    private static String decodeTag() {
        long[] data = new long[1];
        data[0] = -5648738974776709519L;

        byte[] b = unpack(data, -5645613268715993519L);

        // Only the first seven of the eight unpacked bytes are kept.
        b = Arrays.copyOf(b, 7);

        return new String(b, 0, 7);
    }
}
