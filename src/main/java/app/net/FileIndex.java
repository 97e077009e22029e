/*
 * Holds a list of directory strings and a map from record key to FileInfo. The one-argument
 * constructor loads both from a configuration Bundle, and build writes them into a new Bundle.
 * Both directions get their Bundle keys from the private key helpers, so build writes the same
 * names the constructor reads. Key names and fixed text are rebuilt on each call by decode.
 */
package app.net;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;
import lombok.NonNull;

/**
 * Because toString is written by hand, Lombok does not generate one. It still generates getters,
 * equals and hashCode over both final fields.
 */
@Data
public final class FileIndex {
    private final List<String> directories = new ArrayList<>();
    private final Map<String, FileInfo> entries = new HashMap<>();

    public FileIndex(@NonNull Bundle configNode) {
        // A null node is rejected with a NullPointerException whose message comes from
        // nullParamMessage.
        if (configNode == null) {
            throw new NullPointerException(nullParamMessage());
        }
        // A list holding a non-String element is refused with IllegalArgumentException.
        for (String directory : configNode.listOf(String.class).get(listKey())) {
            directories.add(directory);
        }
        final Bundle recordNode = configNode.sections().get(sectionKey());
        // Each key of the section becomes one entry. An empty section leaves entries empty, and
        // since the keys come from a key set, none repeat.
        for (String key : recordNode.getContent().keySet()) {
            final Bundle child = recordNode.sections().get(key);
            // The child's string under stringKey becomes the hash, and its int under intKey
            // becomes the size.
            entries.put(key, new FileInfo(key, child.strings().get(stringKey()), child.getInt(intKey())));
        }
    }

    /**
     * Leaves both collections empty.
     */
    public FileIndex() {
    }

    public Bundle build() {
        final Bundle recordNode = Bundle.create();
        // Each entry becomes a child Bundle stored under its own key, holding hash and size under
        // the keys the constructor reads.
        entries.forEach((key, value) -> recordNode.put(key, Bundle.of(
                stringKey(), value.getHash(),
                intKey(), value.getSize()
        )));
        // Passes a copy, so later changes to directories do not reach the built node.
        return Bundle.of(
                listKey(), new IndexedContainer("", new ArrayList<>(directories)),
                sectionKey(), recordNode
        );
    }

    @Override
    public String toString() {
        return formatToString(String.valueOf(getDirectories()), String.valueOf(getEntries()));
    }

    private static String formatToString(String directoriesText, String entriesText) {
        return new StringBuilder()
                .append(toStringPrefix())
                .append(directoriesText)
                .append(toStringSeparator())
                .append(entriesText)
                .append(toStringSuffix())
                .toString();
    }

    private static String listKey() {
        // One long decodes to 8 bytes, and copyOf keeps the first 4, which become the key in the
        // platform default charset.
        byte[] bs = Arrays.copyOf(decode(new long[]{-2171976021007482956L}, -2171976019175745840L), 4);
        return new String(bs, 0, 4);
    }

    private static String sectionKey() {
        byte[] bs = Arrays.copyOf(decode(new long[]{-1540019074343690498L}, -1540019155468060776L), 5);
        return new String(bs, 0, 5);
    }

    private static String stringKey() {
        byte[] bs = Arrays.copyOf(decode(new long[]{6579745547266742791L}, 6579745546594532207L), 4);
        return new String(bs, 0, 4);
    }

    private static String intKey() {
        byte[] bs = Arrays.copyOf(decode(new long[]{-522304605394639061L}, -522304603705012648L), 4);
        return new String(bs, 0, 4);
    }

    private static String nullParamMessage() {
        long[] ls = {
                -4986189452295500429L,
                -5221818157019705489L,
                -4640848011094294212L,
                -6880327002840576144L,
                -3175869983976619716L
        };
        // Five longs give 40 bytes, of which the first 37 form the message.
        byte[] bs = Arrays.copyOf(decode(ls, -3175869521797124324L), 37);
        return new String(bs, 0, 37);
    }

    private static String toStringPrefix() {
        long[] ls = {
                -7040183030114621666L,
                -8973647803911833800L,
                -1151413276171136415L
        };
        // Three longs give 24 bytes, and the first 17 form the prefix.
        byte[] bs = Arrays.copyOf(decode(ls, -1151413276171136420L), 17);
        return new String(bs, 0, 17);
    }

    private static String toStringSeparator() {
        // No copyOf trims this result, so all 8 decoded bytes form the separator.
        byte[] bs = decode(new long[]{-6990136833967101364L}, -6661546254572303776L);
        return new String(bs);
    }

    private static String toStringSuffix() {
        byte[] bs = Arrays.copyOf(decode(new long[]{-4812300037347277118L}, -4812300037347277077L), 1);
        return new String(bs, 0, 1);
    }

    // Restores text stored as XOR-masked longs, read as little-endian bytes.
    private static byte[] decode(long[] data, long key) {
        // The output has 8 bytes per input long.
        byte[] bs = new byte[data.length * 8];
        for (int i = 0; i < data.length; i++) {
            for (int j = 0; j < 8; j++) {
                // Byte j takes bits 8j to 8j+7 of data[i] ^ key, lowest byte first. The 0xff mask
                // also drops the sign bits that >> copies in, so each value stays in 0..255 before
                // the cast.
                bs[i * 8 + j] = (byte) (int) ((data[i] ^ key) >> j * 8 & 0xffL);
            }
        }
        return bs;
    }
}
