/*
 * Checks that BinaryValueCodec writes a value tree to a DataOutputStream and reads it back equal.
 * The test covers nulls, booleans, extreme longs, doubles, non-ASCII text, nested lists and maps,
 * empty maps and lists long enough to need a wider length field. It also checks the error cases:
 * an unknown type tag, a root of the wrong kind for readMap or readList, and a value of a type the
 * writer does not support.
 */
package app.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class BinaryValueCodecTest {

    /**
     * Encodes one value into a fresh byte array, so each read below starts from a complete,
     * isolated encoding.
     */
    private static byte[] write(Object value) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        BinaryValueCodec.writeValue(new DataOutputStream(bytes), value);
        return bytes.toByteArray();
    }

    private static DataInputStream in(byte[] bytes) {
        return new DataInputStream(new ByteArrayInputStream(bytes));
    }

    @Test
    void treeReadsBackEqual() throws IOException {
        Map<String, Object> inner = new LinkedHashMap<>();
        inner.put("n", null);
        inner.put("yes", true);
        inner.put("no", false);
        // 300 entries need a two-byte length.
        List<Object> many = new ArrayList<>(Collections.nCopies(300, "x"));
        Map<String, Object> tree = new LinkedHashMap<>();
        // "héllo" has a non-ASCII character, so the string encoding must handle more than one byte
        // per character.
        tree.put("text", "héllo");
        // Long.MIN_VALUE is the most negative long, so any narrowing in the long encoding would
        // show up here.
        tree.put("long", Long.MIN_VALUE);
        tree.put("double", 2.5);
        tree.put("list", Arrays.asList(1L, "two", inner, null));
        tree.put("many", many);
        tree.put("empty", new LinkedHashMap<>());

        // Equality on LinkedHashMap ignores insertion order, so this checks content only,
        // including the null entry inside the list.
        assertEquals(tree, BinaryValueCodec.readMap(in(write(tree))));
        // Nodes of the tree are written as their content.
        Bundle node = Bundle.of("list", new IndexedContainer("", new ArrayList<>(many)), "map", Bundle.create());
        // The Bundle and IndexedContainer nodes come back as plain Map and List values, not as
        // node objects.
        assertEquals(Map.of("list", many, "map", Map.of()), BinaryValueCodec.readMap(in(write(node))));
        // The Integer 3 is read back as the Long 3L, so integer values widen to long on the way
        // through.
        assertEquals(List.of(3L), BinaryValueCodec.readList(in(write(List.of(3)))));
    }

    @Test
    void refusesUnknownTagsWrongRootsAndUnwritableValues() throws IOException {
        // A stream holding only the byte 'X' is read as an unknown tag. The message ends with the
        // tag's decimal value, 88.
        IOException unknown = assertThrows(IOException.class, () -> BinaryValueCodec.readValue(in(new byte[] {'X'})));
        assertTrue(unknown.getMessage().endsWith("88"), unknown.getMessage());

        IllegalArgumentException notMap = assertThrows(IllegalArgumentException.class,
                () -> BinaryValueCodec.readMap(in(write(List.of("a")))));
        assertTrue(notMap.getMessage().endsWith("[a]"), notMap.getMessage());
        IllegalArgumentException notList = assertThrows(IllegalArgumentException.class,
                () -> BinaryValueCodec.readList(in(write(Map.of("k", "v")))));
        assertTrue(notList.getMessage().endsWith("{k=v}"), notList.getMessage());

        IllegalArgumentException unwritable = assertThrows(IllegalArgumentException.class,
                () -> write(List.of(new Object())));
        assertTrue(unwritable.getMessage().contains("java.lang.Object"), unwritable.getMessage());
    }
}
