/*
 * Writes a compound tag by hand with DataOutputStream: big-endian type bytes, modified-UTF-8 names
 * and payloads. It then checks what NbtParser.parseStream returns for every tag type. Lists of
 * lists, a compound inside a list and compounds nested two deep are included. The key count and
 * byte size that the root reports are checked as well.
 */
package app.net;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;

import org.junit.jupiter.api.Test;

class NbtParserTest {

    /**
     * Writes a tag head: the type byte, then the name as a two-byte length followed by modified
     * UTF-8.
     */
    private static void named(DataOutputStream out, int type, String name) throws IOException {
        out.writeByte(type);
        out.writeUTF(name);
    }

    @Test
    void readsCompoundWithEveryTagTypeNestedListsAndCompounds() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The root compound is named level. Its name is not among the keys checked below.
        named(out, 10, "level");
        named(out, 1, "b"); out.writeByte(-3);
        named(out, 2, "s"); out.writeShort(300);
        named(out, 3, "i"); out.writeInt(70000);
        named(out, 4, "l"); out.writeLong(1L << 40);
        named(out, 5, "f"); out.writeFloat(1.5f);
        named(out, 6, "d"); out.writeDouble(2.25);
        // Byte, int and long arrays each start with an int element count.
        named(out, 7, "ba"); out.writeInt(2); out.write(new byte[] {4, 5});
        named(out, 8, "str"); out.writeUTF("hi");
        named(out, 11, "ia"); out.writeInt(2); out.writeInt(6); out.writeInt(7);
        named(out, 12, "la"); out.writeInt(1); out.writeLong(8);
        // A list of lists, with element type 9 and count 2. It holds an int list of 1 and 2, then
        // an empty list whose element type is 0.
        named(out, 9, "lists"); out.writeByte(9); out.writeInt(2);
        out.writeByte(3); out.writeInt(2); out.writeInt(1); out.writeInt(2);
        out.writeByte(0); out.writeInt(0);
        // A list holding one compound, which contains id and is closed by the end byte 0.
        named(out, 9, "items"); out.writeByte(10); out.writeInt(1);
        named(out, 8, "id"); out.writeUTF("x"); out.writeByte(0);
        named(out, 10, "inner");
        named(out, 10, "deep"); named(out, 1, "z"); out.writeByte(1); out.writeByte(0);
        // These two end bytes close inner and then the root. The end byte on the line above closed
        // deep.
        out.writeByte(0);
        out.writeByte(0);

        CompoundTag root = NbtParser.parseStream(new ByteArrayInputStream(bytes.toByteArray()));

        assertEquals(List.of("b", "s", "i", "l", "f", "d", "ba", "str", "ia", "la", "lists", "items", "inner"),
                List.copyOf(root.keySet()));
        assertEquals((byte) -3, root.get("b"));
        assertEquals((short) 300, root.get("s"));
        assertEquals(70000, root.get("i"));
        assertEquals(1L << 40, root.get("l"));
        assertEquals(1.5f, root.get("f"));
        assertEquals(2.25, root.get("d"));
        assertArrayEquals(new byte[] {4, 5}, (byte[]) root.get("ba"));
        assertEquals("hi", root.get("str"));
        assertArrayEquals(new int[] {6, 7}, (int[]) root.get("ia"));
        assertArrayEquals(new long[] {8}, (long[]) root.get("la"));
        assertEquals(List.of(List.of(1, 2), List.of()), root.get("lists"));
        CompoundTag item = (CompoundTag) ((List<?>) root.get("items")).get(0);
        assertEquals("x", item.get("id"));
        CompoundTag deep = (CompoundTag) ((CompoundTag) root.get("inner")).get("deep");
        assertEquals((byte) 1, deep.get("z"));

        // 16 is the 13 root keys plus id, deep and z, so keys inside nested compounds, including
        // those in lists, count too.
        assertEquals(16, root.countKeys());
        // Everything except the root's head: the type byte, the two name-length bytes and the 5
        // bytes of level.
        assertEquals(bytes.size() - 3 - "level".length(), root.getSize());
    }
}
