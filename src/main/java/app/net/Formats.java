/*
 * Provides shared Format instances that write a Descriptor's content to an output stream as JSON
 * or YAML and parse a stream back into a descriptor. JSON goes through JsonCodec, in one compact
 * and one indented instance. YAML goes through a SnakeYAML Yaml that is built on first read or
 * write and reused after that. Reading returns a Bundle for a map root or an IndexedContainer for
 * a list root, each with an empty name, and throws for any other root. The YAML format adds
 * readMap and readList, which also check which of the two root kinds was found.
 */
package app.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import lombok.NonNull;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.nodes.Tag;

@Deprecated
public class Formats {

    /**
     * Indented JSON. It shares readValue with jsonFormat and differs only in the indent passed to
     * JsonCodec on write.
     */
    public static final Format prettyJsonFormat;
    public static int initFlag;
    public static final Format yamlFormat = new YamlFormat();
    public static final Format jsonFormat;

    static {
        // Assigned here rather than at declaration, so both JSON fields are set before any static
        // field of this class is read from outside.
        jsonFormat = new JsonFormat(false);
        prettyJsonFormat = new JsonFormat(true);
    }

    @Deprecated
    private static class JsonFormat implements Format {

        public static int guard;
        private final boolean pretty;

        /**
         * Returns a new empty instance that serves as the name of every descriptor this format
         * reads.
         */
        private static String emptyString() {
            return new String();
        }

        private JsonFormat(final boolean pretty) {
            this.pretty = pretty;
        }

        private static String errorMessage() {
            // Unmasks four longs into 32 bytes and keeps the first 30, read in the platform
            // default charset.
            byte[] bytes = Arrays.copyOf(decode(new long[]{-7930021971476760035L, -8002068570515983832L, -8017353908302991057L, -12676139985405121L}, -12803343639913651L), 30);
            return new String(bytes, 0, 30);
        }

        @Override
        public void write(final Descriptor<?> value, final OutputStream out) throws IOException {
            // 0 selects indented output, -1 a single line
            final int indent = pretty ? 0 : -1;
            // Uses the platform default charset. The writer is flushed rather than closed, so its
            // buffered text reaches out while the caller's stream stays open.
            final OutputStreamWriter writer = new OutputStreamWriter(out);
            JsonCodec.write(value.getContent(), writer, indent);
            writer.flush();
        }

        @Override
        public Descriptor<?> readValue(final InputStream in) {
            // The reader also uses the platform default charset, and the reader is not closed
            // here.
            final Object node = JsonCodec.read(new InputStreamReader(in));
            // Only an object or array root becomes a descriptor, with an empty name; any other
            // root fails.
            if (node instanceof JsonObject) {
                return new Bundle(emptyString(), ((JsonObject) node).toMap());
            }
            if (node instanceof JsonArray) {
                return new IndexedContainer(emptyString(), ((JsonArray) node).toList());
            }
            throw new RuntimeException(errorMessage());
        }

        // Each long holds eight XOR-masked bytes, lowest byte first
        private static byte[] decode(final long[] data, final long key) {
            // Each long yields eight bytes, so four longs give 32 bytes.
            final byte[] bytes = new byte[data.length * 8];
            for (int i = 0; i < data.length; i++) {
                for (int j = 0; j < 8; j++) {
                    // For j = 2 the value is shifted right 16 bits and the mask keeps bits 16 to
                    // 23, which land at index i*8+2. The mask also removes any sign bits that the
                    // arithmetic shift carries in.
                    bytes[i * 8 + j] = (byte) ((data[i] ^ key) >> j * 8 & 0xffL);
                }
            }
            return bytes;
        }
    }

    @Deprecated
    private static class YamlFormat implements Format {

        public static int guard;
        private Yaml mapper;

        /**
         * write and readValue both call this first. Once the mapper is set, later calls return at
         * once.
         */
        private void initMapper() {
            if (mapper != null) {
                return;
            }
            DumperOptions options = new DumperOptions();
            options.setIndent(2);
            options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
            options.setPrettyFlow(true);
            // The instance initializer registers one handler each for Bundle, AttributeHolder and
            // IndexedContainer. A descriptor found inside the content is written as its map or
            // list in block style, tagged by getTag with MAP or SEQ as the default.
            YamlRepresenter representer = new YamlRepresenter() {
                {
                    multiRepresenters.put(Bundle.class, value -> {
                        Map<?, ?> map = ((Bundle) value).getContent();
                        return representMapping(getTag(value.getClass(), Tag.MAP), map, DumperOptions.FlowStyle.BLOCK);
                    });
                    multiRepresenters.put(AttributeHolder.class, value -> {
                        Map<?, ?> map = ((AttributeHolder) value).getAttributes(false);
                        return representMapping(getTag(value.getClass(), Tag.MAP), map, DumperOptions.FlowStyle.BLOCK);
                    });
                    multiRepresenters.put(IndexedContainer.class, value -> {
                        List<?> list = ((IndexedContainer) value).getContent();
                        return representSequence(getTag(value.getClass(), Tag.SEQ), list, DumperOptions.FlowStyle.BLOCK);
                    });
                }
            };
            representer.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
            // Loading goes through YamlSafeConstructor, and dumping uses two-space block style.
            mapper = new Yaml(new YamlSafeConstructor(), representer, options);
        }

        private YamlFormat() {
        }

        private static String encodedPrefix() {
            // Five longs unmask to 40 bytes, and the first 35 are kept.
            byte[] bytes = Arrays.copyOf(decode(new long[]{7909723911486107372L, 8845263089752595081L, 7333179514527540361L, 7962825843273628620L, 693993726541488838L}, 693993726543566505L), 35);
            return new String(bytes, 0, 35);
        }

        private static String encodedSuffix() {
            byte[] bytes = Arrays.copyOf(decode(new long[]{6205758103284958364L, 1299672628354380281L, 6275301393688581035L, 6709550161004288436L, 3637286164831739053L}, 3637286164831747289L), 34);
            return new String(bytes, 0, 34);
        }

        @Override
        public Bundle readMap(@NonNull final InputStream in) {
            final Descriptor<?> node = this.readValue(in);
            // readValue has already rejected any root that is neither a map nor a list, so here
            // node must be an IndexedContainer. The message is encodedSuffix followed by the
            // simple class name of the loaded list.
            if (!(node instanceof Bundle)) {
                final StringBuilder sb = new StringBuilder();
                sb.append(encodedSuffix());
                sb.append(node.getContent().getClass().getSimpleName());
                throw new BaseError(sb.toString());
            }
            return (Bundle) node;
        }

        @Override
        public void write(final Descriptor<?> value, final OutputStream out) {
            this.initMapper();
            // Only the content is dumped, not the descriptor itself, so the top level goes through
            // the representer's usual handling.
            mapper.dump(value.getContent(), new OutputStreamWriter(out));
        }

        private static String emptyString() {
            return new String();
        }

        @Override
        public Descriptor<?> readValue(final InputStream in) {
            this.initMapper();
            // An empty YAML document loads as null, which matches neither branch and ends in the
            // BaseError below.
            final Object node = mapper.load(in);
            if (node instanceof Map) {
                return new Bundle(emptyString(), (Map) node);
            }
            if (node instanceof List) {
                return new IndexedContainer(emptyString(), (List) node);
            }
            throw new BaseError(unsupportedTypeMessage());
        }

        @Override
        public IndexedContainer readList(@NonNull final InputStream in) {
            final Descriptor<?> node = this.readValue(in);
            // This mirrors readMap: a map root fails here, and the simple class name of the loaded
            // map follows encodedPrefix in the message.
            if (!(node instanceof IndexedContainer)) {
                final StringBuilder sb = new StringBuilder();
                sb.append(encodedPrefix());
                sb.append(node.getContent().getClass().getSimpleName());
                throw new BaseError(sb.toString());
            }
            return (IndexedContainer) node;
        }

        private static String unsupportedTypeMessage() {
            // Five longs unmask to 40 bytes, and the first 33 are kept.
            byte[] bytes = Arrays.copyOf(decode(new long[]{-2984128634060743773L, -7815659803438624356L, -3263003545684157537L, -4570283008745237375L, -5477964905714568059L}, -5477964905714567951L), 33);
            return new String(bytes, 0, 33);
        }

        // Each long holds eight XOR-masked bytes, lowest byte first
        private static byte[] decode(final long[] data, final long key) {
            // This works the same way as JsonFormat.decode: eight bytes per long, lowest byte
            // first.
            final byte[] bytes = new byte[data.length * 8];
            for (int i = 0; i < data.length; i++) {
                for (int j = 0; j < 8; j++) {
                    bytes[i * 8 + j] = (byte) ((data[i] ^ key) >> j * 8 & 0xffL);
                }
            }
            return bytes;
        }
    }
}
