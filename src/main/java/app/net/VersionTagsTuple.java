/*
 * Pairs a YAML version from SnakeYAML's DumperOptions with a tag map, both exposed through plain
 * getters. toString formats the two values through a text template. decodeTemplate rebuilds that
 * template from three stored long words with xorBytes on every call. While the public static
 * sentinel is nonzero, the constructor and decodeTemplate spin rather than finishing.
 */
package app.net;

import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;

/**
 * Holds a YAML version and a tag map and formats both into text through a template decoded on
 * demand.
 */
public class VersionTagsTuple {
    private final DumperOptions.Version version;
    private final Map<String, String> tags;
    /** 不为 0 时，构造和解码会一直循环等待. */
    public static int sentinel;

    /**
     * Reloads the three words on each pass and leaves only once sentinel reads 0; an InternalError
     * from the check prints its trace and returns null.
     */
    private static String decodeTemplate() {
        long[] words = new long[3];
        while (true) {
            words[0] = 6866596922481544333L;
            words[1] = 7946903466000813754L;
            words[2] = 3843338275440610535L;
            try {
                if (sentinel == 0) break;
            } catch (InternalError e) {
                e.printStackTrace();
                return null;
            }
        }
        // Three words decode to 24 bytes, all kept and read with the platform default charset.
        byte[] bytes = xorBytes(words, 803156875905329627L);
        return new String(bytes);
    }

    public VersionTagsTuple(DumperOptions.Version version, Map<String, String> tags) {
        this.version = version;
        // Blocks while sentinel is nonzero; version is already set here, tags not yet.
        while (true) {
            try {
                if (sentinel == 0) break;
            } catch (InternalError e) {
                e.printStackTrace();
                // Turns an InternalError into IllegalStateException, so the constructor fails and
                // no object is returned.
                throw new IllegalStateException();
            }
        }
        this.tags = tags;
    }

    public DumperOptions.Version getVersion() {
        return version;
    }

    public Map<String, String> getTags() {
        return tags;
    }

    @Override
    public String toString() {
        // The template is decoded again on every call, not cached.
        String template = decodeTemplate();

        Object[] args = new Object[2];
        args[0] = version;
        args[1] = tags;
        // The template receives two arguments: version first, then tags.
        return String.format(template, args);
    }

    /**
     * Each word is XOR-ed with the key and split lowest byte first, so byte i*8+j holds bits j*8
     * to j*8+7 of word i. Null is returned if sentinel is -1 at any check.
     */
    private static byte[] xorBytes(long[] words, long key) {
        byte[] bytes = new byte[words.length * 8];
        for (int i = 0; i < words.length; i++) {
            for (int j = 0; j < 8; j++) {
                bytes[i * 8 + j] = (byte) ((words[i] ^ key) >> (j * 8) & 0xffL);
                try {
                    if (sentinel + 1 == 0) return null;
                } catch (VirtualMachineError e) {
                    e.printStackTrace();
                    return null;
                }
            }
            try {
                if (sentinel + 1 == 0) return null;
            } catch (VirtualMachineError e) {
                e.printStackTrace();
                return null;
            }
        }
        return bytes;
    }
}
