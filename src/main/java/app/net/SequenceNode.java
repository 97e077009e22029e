/*
 * Sequence node that keeps a list of Base items, reports the sequence node id and builds its
 * toString from encoded text pieces. Each text helper unpacks long constants through unpackBytes
 * with its own key, cuts the bytes to a fixed length and makes a String with the platform default
 * charset. The constructor refuses a null item list, and applyType gives one declared type to
 * every item.
 */
package app.net;

import java.util.Arrays;
import java.util.List;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.error.Mark;
import org.yaml.snakeyaml.nodes.NodeId;
import org.yaml.snakeyaml.nodes.Tag;

public class SequenceNode extends BaseItemList<Base> {

    /**
     * Message for the constructor's null check: four longs unpack to 32 bytes, of which the first
     * 28 are kept.
     */
    private static String nullItemsMessage() {
        long[] temp = new long[4];
        temp[0] = 5684370242201352636L;
        temp[1] = 67189594243365354L;
        temp[2] = 5331876709995801507L;
        temp[3] = 2345197807855369656L;

        byte[] data = Arrays.copyOf(unpackBytes(temp, 2345197808360495306L), 28);
        return new String(data, 0, 28);
    }

    /**
     * Sets the same declared type on each current item; an empty list leaves nothing changed.
     */
    public void applyType(Class<? extends Object> clazz) {
        for (Base item : items) {
            item.setDeclaredType(clazz);
        }
    }

    private static String afterClassText() {
        long[] temp = new long[1];
        temp[0] = -724366148294325134L;

        byte[] data = unpackBytes(temp, -724316805036940206L);
        data = Arrays.copyOf(data, 6);
        return new String(data, 0, 6);
    }

    /**
     * XORs each long with the key and splits it into bytes, lowest byte first.
     */
    private static byte[] unpackBytes(long[] temp, long key) {
        // Eight bytes per long, so n longs give 8n bytes, which callers then truncate.
        byte[] data = new byte[temp.length * 8];
        for (int index = 0; index < temp.length; index = index + 1) {
            for (int offset = 0; offset < 8; offset = offset + 1) {
                // XOR with the key comes before the shift, and the mask keeps one byte; for
                // example, offset 2 takes bits 16 to 23 of the XORed value.
                data[index * 8 + offset] = (byte) ((temp[index] ^ key) >> (offset * 8) & 0xFF);
            }
        }

        return data;
    }

    @Override
    public NodeId getNodeId() {
        return NodeId.sequence;
    }

    @Override
    public List<Base> collectItems() {
        // Returns the held list itself, so changes made through it change this node.
        return this.items;
    }

    private final List<Base> items;

    public SequenceNode(
            Tag tag,
            boolean resolved,
            List<Base> items,
            Mark startMark,
            Mark endMark,
            DumperOptions.FlowStyle flowStyle
    ) {
        super(tag, startMark, endMark, flowStyle);
        // Refusing null here lets collectItems, applyType and toString iterate without null
        // checks.
        if (items == null) {
            throw new NullPointerException(nullItemsMessage());
        }

        this.items = items;
        this.resolved = resolved;
    }

    public SequenceNode(
            Tag tag,
            List<Base> items,
            DumperOptions.FlowStyle flowStyle
    ) {
        // Without marks both are null, and resolved defaults to true.
        this(tag, true, items, null, null, flowStyle);
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        for (final Base node : collectItems()) {
            // nested lists are printed by identity to avoid recursion
            if (node instanceof BaseItemList<?>) {
                buf.append(System.identityHashCode(node));
            } else {
                buf.append(node.toString());
            }
            // Every item is followed by one separator character, so three items give three
            // separators and only the last is removed below.
            buf.append(itemSeparator());
        }

        // drop the trailing separator
        if (buf.length() > 0) {
            buf.deleteCharAt(buf.length() - 1);
        }

        // Pieces join in fixed order: prefix, class name, text, tag, text, items,
        // suffix.
        return prefixText() + getClass().getName() + afterClassText() + getTag() + beforeItemsText() + buf + suffixText();
    }

    private static String prefixText() {
        long[] temp = new long[1];
        temp[0] = -522184518860108046L;

        byte[] data = unpackBytes(temp, -522184518860108082L);
        data = Arrays.copyOf(data, 1);

        return new String(data, 0, 1);
    }

    private static String beforeItemsText() {
        long[] temp = new long[2];
        temp[0] = -3936402855531153238L;
        temp[1] = -848256620406417187L;

        byte[] data = Arrays.copyOf(unpackBytes(temp, -848256620406417274L), 9);
        return new String(data, 0, 9);
    }

    private static String itemSeparator() {
        long[] temp = new long[1];
        temp[0] = 5122158311872927786L;

        byte[] data = unpackBytes(temp, 5122158311872927750L);
        data = Arrays.copyOf(data, 1);

        return new String(data, 0, 1);
    }

    private static String suffixText() {
        long[] temp = new long[1];
        temp[0] = 4404682512098801999L;

        byte[] data = unpackBytes(temp, 4404682512102068242L);
        data = Arrays.copyOf(data, 3);

        return new String(data, 0, 3);
    }

}
