/*
 * Checks Bundle's typed views over a tree of maps and lists. strings() and sections() return null
 * for a key that is missing or holds the wrong type. getInt and listOf refuse such keys with an
 * IllegalArgumentException that names the expected type and the dotted path of the value. The
 * first test round-trips its tree through BinaryValueCodec so that it reads plain maps and lists.
 */
package app.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class TypedViewTest {

    /** A tree as the program reads it back: plain maps and lists under a root node. */
    private static Bundle read(Bundle node) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        BinaryValueCodec.writeValue(new DataOutputStream(bytes), node);
        // The root gets the empty name, so child paths start at their own key.
        return new Bundle("", BinaryValueCodec.readMap(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()))));
    }

    @Test
    void viewsReturnValuesSectionsAndLists() throws IOException {
        // The libs list holds bundles, which the round trip turns into plain maps.
        Bundle root = read(Bundle.create().put("name", "a:b:c").put("libs", new IndexedContainer("", new ArrayList<>(List.of(
                Bundle.of("size", 7, "half", 3.0), Bundle.of("size", 8, "half", 4.0)))))
                .put("rules", Bundle.of("os", "linux", "size", 9.0)));

        assertEquals("a:b:c", root.strings().get("name"));
        assertTrue(root.contains("libs"));
        assertFalse(root.contains("nothing"));
        Bundle rules = root.sections().get("rules");
        assertEquals("linux", rules.strings().get("os"));
        // A section under the root is named by its key alone.
        assertEquals("rules", rules.getName());
        // 9.0 has no fraction, so it reads as the int 9.
        assertEquals(9, rules.getInt("size"));

        List<Bundle> libs = root.listOf(Bundle.class).get("libs");
        assertEquals(2, libs.size());
        // A list element is named by the list's key, a dot and its index.
        assertEquals("libs.1", libs.get(1).getName());
        assertEquals(8, libs.get(1).getInt("size"));
        assertEquals(4, libs.get(1).getInt("half"));
    }

    @Test
    void lenientViewGivesNullForWrongOrMissingValues() {
        Bundle root = new Bundle("", Map.of("number", 1L, "text", "t"));
        // A Long is not a string, so the lenient view gives null rather than throwing.
        assertNull(root.strings().get("number"));
        assertNull(root.strings().get("missing"));
        assertNull(root.sections().get("text"));
    }

    @Test
    void requiredValuesAreRefusedWithTheirPath() {
        Bundle root = new Bundle("", Map.of("libs", List.of(Map.of(), "oops"), "size", "big",
                "sub", Map.of("list", "no")));

        String wrongElement = assertThrows(IllegalArgumentException.class,
                () -> root.listOf(Bundle.class).get("libs")).getMessage();
        // The message names the wanted type and the element's path libs.1, and ends with the type
        // actually found.
        assertTrue(wrongElement.contains("Bundle") && wrongElement.contains("libs.1")
                && wrongElement.endsWith("String"), wrongElement);

        String wrongNumber = assertThrows(IllegalArgumentException.class, () -> root.getInt("size")).getMessage();
        assertTrue(wrongNumber.contains("Number") && wrongNumber.contains("size"), wrongNumber);

        String missing = assertThrows(IllegalArgumentException.class, () -> root.getInt("none")).getMessage();
        assertTrue(missing.endsWith("none"), missing);

        Bundle sub = root.sections().get("sub");
        String notList = assertThrows(IllegalArgumentException.class,
                () -> sub.listOf(String.class).get("list")).getMessage();
        // The path of a nested section begins with its parent's key.
        assertTrue(notList.contains("List") && notList.contains("sub.list"), notList);
    }
}
