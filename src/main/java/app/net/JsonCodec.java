package app.net;

import java.io.Reader;
import java.io.Writer;
import java.util.List;
import java.util.Map;

import com.google.gson.FormattingStyle;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSerializer;
import com.google.gson.ToNumberPolicy;

/**
 * Reads and writes JSON text on Gson. A read object comes back as a {@link JsonObject}, an array
 * as a {@link JsonArray}; whole numbers are read as longs. A data-tree node is written as its
 * content, an {@link AttributeHolder} as its attributes.
 */
public final class JsonCodec {
    private static final Gson GSON = new GsonBuilder().serializeNulls()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .registerTypeHierarchyAdapter(Descriptor.class,
                    (JsonSerializer<Descriptor<?>>) (node, type, context) -> context.serialize(node.getContent()))
            .registerTypeHierarchyAdapter(AttributeHolder.class,
                    (JsonSerializer<AttributeHolder>) (holder, type, context) -> context.serialize(holder.getAttributes(false)))
            .create();

    private JsonCodec() {
    }

    @SuppressWarnings("unchecked")
    public static Object read(Reader reader) {
        Object value = GSON.fromJson(reader, Object.class);
        if (value instanceof Map) {
            return new JsonObject((Map<String, Object>) value);
        }
        if (value instanceof List) {
            return new JsonArray((List<Object>) value);
        }
        return value;
    }

    /**
     * Writes the value indented when indent is 0 or more, on one line when it is negative.
     */
    public static void write(Object value, Writer writer, int indent) {
        GSON.newBuilder().setFormattingStyle(indent < 0 ? FormattingStyle.COMPACT : FormattingStyle.PRETTY)
                .create().toJson(value, writer);
    }
}
