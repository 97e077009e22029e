package app.net;

import java.util.Arrays;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.error.Mark;
import org.yaml.snakeyaml.nodes.NodeId;
import org.yaml.snakeyaml.nodes.Tag;

/**
 * Labeled scalar grammar node.
 *
 * <p>A {@code LabeledScalar} carries a {@linkplain #getLabel() label}, a
 * {@code resolved} flag and a parsing {@linkplain #getMode() mode}.
 * It always reports {@link NodeId#scalar}.</p>
 */
public class LabeledScalar extends Base {
    /**
     * The label of this scalar.
     */
    private final String label;
    /**
     * Parse/match mode for this scalar.
     */
    private final DumperOptions.ScalarStyle mode;

    public DumperOptions.ScalarStyle getMode() {
        return mode;
    }

    /**
     * {@inheritDoc}
     *
     * <p>{@code LabeledScalar} always reports {@link NodeId#scalar}.</p>
     */
    @Override
    public NodeId getNodeId() {
        return NodeId.scalar;
    }

    /**
     * Return the label associated with this scalar.
     */
    public String getLabel() {
        return label;
    }

    /**
     * Construct a labeled scalar with {@code resolved} set.
     *
     * @param tag the tag
     * @param label label/type name
     * @param startMark start coordinate
     * @param endMark end coordinate
     * @param mode parse mode to associate with this scalar
     */
    public LabeledScalar(Tag tag,
                         String label,
                         Mark startMark,
                         Mark endMark,
                         DumperOptions.ScalarStyle mode){
        this(tag, true, label, startMark, endMark, mode);
    }

    /**
     * Construct a labeled scalar with an explicit {@code resolved} flag.
     *
     * @param tag the tag
     * @param resolved value stored in the inherited {@code resolved} field
     * @param label label/type name
     * @param startMark start coordinate
     * @param endMark end coordinate
     * @param mode parse mode to associate with this scalar
     */
    public LabeledScalar(Tag tag,
                         boolean resolved,
                         String label,
                         Mark startMark,
                         Mark endMark,
                         DumperOptions.ScalarStyle mode){
        super(tag, startMark, endMark);
        // The label is checked before the mode, so when both are null the label message is thrown.
        // The superclass constructor has already run by then.
        if (label == null) throw new NullPointerException(decodeNullLabelMessage());
        this.label = label;
        if (mode == null) throw new NullPointerException(decodeNullModeMessage());
        this.mode = mode;
        // This flag is the inherited field. It is set only after both null checks pass, and the
        // five-argument constructor always passes true.
        this.resolved = resolved;
    }

    private static String decodeNullLabelMessage() {
        long[] words = new long[]{-1040187699174104648L,-4639614961290370578L,-680936568404102233L,-6919320505175038532L};
        // Four words unpack to 32 bytes. Only the first 28 form the message, so the trailing four
        // bytes are dropped.
        byte[] bytes = Arrays.copyOf(expandBytes(words,-6919320505483575090L),28);
        String message = new String(bytes,0,28);
        return message;
    }

    private static String decodeNullModeMessage() {
        long[] words = new long[]{639574779772796194L,627450185998067461L,1491319979266850309L,8917239252033664775L};
        // Four words unpack to 32 bytes. Only the first 30 form the message.
        byte[] bytes = Arrays.copyOf(expandBytes(words,8917210545095351921L),30);
        String message = new String(bytes,0,30);
        return message;
    }

    /** XORs each word with the key and unpacks it into bytes, lowest byte first. */
    private static byte[] expandBytes(long[] words,long key) {
        byte[] out = new byte[words.length*8];
        for (int i=0;i<words.length;i++) {
            for (int b=0;b<8;b++) {
                out[i*8+b]=(byte)(((words[i]^key)>>(b*8))&0xFF);
            }
        }
        return out;
    }

    /**
     * Return {@code true} when the scalar mode is {@link DumperOptions.ScalarStyle#PLAIN}.
     */
    public boolean isPlainMode() {
        return mode == DumperOptions.ScalarStyle.PLAIN; }

    /**
     * {@inheritDoc}
     *
     * <p>Returns a compact textual representation including the tag and label.</p>
     */
    @Override public String toString() {
        // The text pieces and values alternate in a fixed order: opening text, class name, text,
        // tag, marker, label, closing text. The label is never null here because the
        // constructor rejects null.
        return decodeOpenText()
                + getClass().getName() +
                decodeTag()
                + getTag() +
                decodeMarker() +
                getLabel() +
                decodeShortText()
                ;
    }

    private static String decodeShortText() {
        long[] words = new long[]{6512548574360703785L};
        byte[] bytes = expandBytes(words,6512548574360710400L);
        // One word gives 8 bytes. Only the first 2 are kept.
        bytes = Arrays.copyOf(bytes,2);
        String message = new String(bytes,0,2);
        return message;
    }

    private static String decodeTag() {
        long[] words = new long[]{-2340220245932570045L};
        byte[] bytes = expandBytes(words,-2340214349488512413L);
        bytes = Arrays.copyOf(bytes,6);
        String message = new String(bytes,0,6);
        return message;
    }

    private static String decodeMarker() {
        long[] words = new long[]{6659864564140654819L};
        byte[] bytes = expandBytes(words,6992369371736105167L);
        // Unlike the other helpers, nothing is truncated here, so all 8 unpacked bytes go into the
        // string using the platform default charset.
        String message = new String(bytes);
        return message;
    }

    private static String decodeOpenText() {
        long[] words = new long[]{-8881021728909838434L};
        byte[] bytes = expandBytes(words,-8881021728909838430L);
        bytes = Arrays.copyOf(bytes,1);
        String message = new String(bytes,0,1);
        return message;
    }
}
