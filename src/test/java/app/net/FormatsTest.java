/*
 * Checks the YAML, JSON and pretty JSON formats. Each one writes a Bundle or an IndexedContainer
 * tree and reads it back with equal content, including nodes nested inside a map. It also checks
 * that pretty JSON breaks lines while compact JSON does not, and that each format refuses a root
 * of the wrong kind. YAML refuses with BaseError, and JSON refuses a scalar root with a plain
 * RuntimeException.
 */
package app.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class FormatsTest {
    /**
     * Strings, a boolean, a double, a list and a nested map. Map equality ignores order, so the
     * order of Map.of does not matter.
     */
    private static final Map<String, Object> MAP = new LinkedHashMap<>(Map.of("name", "tree", "flag", true, "ratio", 1.5,
            "tags", List.of("a", "b"), "nested", Map.of("key", "value")));
    private static final List<Object> LIST = List.of("first", 2.5, Map.of("key", "value"));

    /**
     * Writes the node through the format into memory, so it can be read back or checked as text.
     */
    private static byte[] written(Format format, Descriptor<?> value) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        format.write(value, out);
        return out.toByteArray();
    }

    private static ByteArrayInputStream text(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void eachFormatWritesATreeAndReadsItBackEqual() throws IOException {
        for (Format format : List.of(Formats.yamlFormat, Formats.jsonFormat, Formats.prettyJsonFormat)) {
            Bundle map = format.readMap(new ByteArrayInputStream(written(format, new Bundle("", MAP))));
            assertEquals(MAP, map.getContent());
            IndexedContainer list = format.readList(new ByteArrayInputStream(written(format, new IndexedContainer("", LIST))));
            assertEquals(LIST, list.getContent());
            Bundle nested = Bundle.of("map", new Bundle("", MAP), "list", new IndexedContainer("", LIST));
            // The nested Bundle and IndexedContainer are written as their content and come back as
            // a plain map and list.
            assertEquals(Map.of("map", MAP, "list", LIST), format.readMap(new ByteArrayInputStream(written(format, nested))).getContent());
        }
        assertTrue(new String(written(Formats.prettyJsonFormat, new Bundle("", MAP)), StandardCharsets.UTF_8).contains("\n"));
        assertFalse(new String(written(Formats.jsonFormat, new Bundle("", MAP)), StandardCharsets.UTF_8).contains("\n"));
    }

    @Test
    void aRootOfTheWrongKindIsRefused() {
        // The YAML here is a list, so readMap refuses it. The message ends with the simple class
        // name of the parsed root.
        BaseError notAMap = assertThrows(BaseError.class, () -> Formats.yamlFormat.readMap(text("- a\n- b\n")));
        assertTrue(notAMap.getMessage().endsWith("ArrayList"), notAMap.getMessage());
        BaseError notAList = assertThrows(BaseError.class, () -> Formats.yamlFormat.readList(text("a: b\n")));
        assertTrue(notAList.getMessage().endsWith("LinkedHashMap"), notAList.getMessage());
        // A bare scalar is not accepted as a root value, and the error carries a non-empty
        // message.
        assertFalse(assertThrows(BaseError.class, () -> Formats.yamlFormat.readValue(text("plain"))).getMessage().isEmpty());
        for (Format format : List.of(Formats.jsonFormat, Formats.prettyJsonFormat)) {
            RuntimeException refused = assertThrows(RuntimeException.class, () -> format.readValue(text("\"plain\"")));
            // The exact class is checked: JSON refuses with RuntimeException itself, not a
            // subclass such as BaseError.
            assertEquals(RuntimeException.class, refused.getClass());
            assertFalse(refused.getMessage().isEmpty());
        }
    }
}
