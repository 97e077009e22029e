/*
 * Encodes a tree of null, Boolean, Number, String, List and Map values into a DataOutput as one
 * tag byte followed by a payload, and decodes the same layout from a DataInput. writeValue and
 * readValue recurse into list elements and map values, and LengthCodec writes and reads the
 * element count after an 'L' or 'M' tag. readList and readMap each read one value and reject it if
 * it is not the expected container. Error texts come from private helpers that rebuild bytes from
 * long arrays through decode. The write loops and the list read loop also test the static
 * flowGuard field.
 */
package app.net;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lombok.NonNull;

import org.jetbrains.annotations.Nullable;

/** Codec for encoding/decoding Map/List/primitive values. */
@Deprecated
public class BinaryValueCodec {
    /** Flow guard checked between loop iterations; zero in normal operation. */
    public static int flowGuard;

    /**
     * Unpacks two longs through decode into 16 bytes and keeps the first 12; the String uses the
     * platform default charset, as in the other text helpers.
     */
    private static String writeErrorPrefix() {
        long[] parts = new long[2];
        parts[0] = 3684328989914185356L;
        parts[1] = 4708088750365289382L;
        return new String(Arrays.copyOf(decode(parts, 4708088749834919887L), 12), 0, 12);
    }

    private static String listErrorPrefix() {
        long[] parts = new long[4];
        parts[0] = -2661190621185366149L;
        parts[1] = -7057561476568699580L;
        parts[2] = -2940348648459983033L;
        parts[3] = -4720361633414628262L;
        return new String(Arrays.copyOf(decode(parts, -4720361632880244695L), 28), 0, 28);
    }

    /**
     * Writes one tag byte and then the payload, recursing for containers; if a nested value fails,
     * bytes already written for the enclosing containers stay in output.
     */
    public static void writeValue(@NonNull DataOutput output, Object value) throws IOException {
        if (output == null) {
            throw new NullPointerException(outputNullMessage());
        }
        if (value == null) {
            output.write('N');
            return;
        }
        // Booleans are compared by identity, so only the shared Boolean.FALSE and Boolean.TRUE
        // instances take these one-byte branches.
        if (value == Boolean.FALSE) {
            output.write('F');
            return;
        }
        if (value == Boolean.TRUE) {
            output.write('T');
            return;
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            // Integer and Long share tag 'J' with an 8-byte long, so Integer 5 reads back as Long
            // 5; any other Number, such as Short 3, takes 'D' and reads back as Double 3.0.
            if (value instanceof Long || value instanceof Integer) {
                output.write('J');
                output.writeLong(number.longValue());
                return;
            }
            output.write('D');
            output.writeDouble(number.doubleValue());
            return;
        }
        if (value instanceof String) {
            output.write('S');
            // writeUTF stores a 2-byte length and modified UTF-8, so a String whose encoding
            // exceeds 65535 bytes throws UTFDataFormatException.
            output.writeUTF((String) value);
            return;
        }
        // Only the result of ValueUnwrapper.unwrap is tested for List and Map, and it is that
        // result that appears in the error message.
        Object unwrapped = ValueUnwrapper.unwrap(value);

        if (unwrapped instanceof List) {
            List<?> list = (List<?>) unwrapped;
            output.write('L');
            // The count comes before the elements so readValue knows how many values to read back.
            LengthCodec.writeLength(output, list.size());
            for (Object element : list) {
                writeValue(output, element);
                // When flowGuard is -1 the loop returns right after the current element.
                if (flowGuard + 1 == 0) {
                    return;
                }
            }
            return;
        }
        if (unwrapped instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) unwrapped;
            output.write('M');
            LengthCodec.writeLength(output, map.size());
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                // Keys are cast to String, so a map with a non-String key fails with
                // ClassCastException partway through writing.
                output.writeUTF((String) entry.getKey());
                writeValue(output, entry.getValue());
                if (flowGuard + 1 == 0) {
                    return;
                }
            }
            return;
        }
        // The message joins prefix, the value's toString, separator, class name and suffix.
        String typeName = unwrapped.getClass().getName();
        StringBuilder sb = new StringBuilder();
        sb.append(writeErrorPrefix());
        sb.append(unwrapped);
        sb.append(writeErrorSeparator());
        sb.append(typeName);
        sb.append(writeErrorSuffix());
        throw new IllegalArgumentException(sb.toString());
    }

    /**
     * Three longs give 24 decoded bytes, of which the first 22 form the suffix.
     */
    private static String writeErrorSuffix() {
        long[] parts = new long[3];
        parts[0] = -3841379122075087130L;
        parts[1] = -1542870586890085202L;
        parts[2] = -6568032354410129169L;
        return new String(Arrays.copyOf(decode(parts, -6567994100539330865L), 22), 0, 22);
    }

    /**
     * Five longs give 40 decoded bytes; the first 33 form the text put before an unknown tag.
     */
    private static String unknownTagMessage() {
        long[] parts = new long[5];
        parts[0] = -7451673565273241259L;
        parts[1] = -3996017697241807240L;
        parts[2] = -2982687990127065223L;
        parts[3] = -667257901781920387L;
        parts[4] = -5119960337574123716L;
        return new String(Arrays.copyOf(decode(parts, -5119960337574123748L), 33), 0, 33);
    }

    /**
     * Reads one whole value and returns it only if it decoded as a List; a null, scalar or map is
     * still consumed from input and reported with its toString appended.
     */
    @SuppressWarnings("unchecked")
    public static List<Object> readList(@NonNull DataInput input) throws IOException {
        if (input == null) {
            throw new NullPointerException(inputNullMessage());
        }
        Object value = readValue(input);
        if (value instanceof List) {
            return (List<Object>) value;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(listErrorPrefix());
        sb.append(value);
        throw new IllegalArgumentException(sb.toString());
    }

    /**
     * A single long gives 8 decoded bytes, of which only the first 2 are kept.
     */
    private static String writeErrorSeparator() {
        long[] parts = new long[1];
        parts[0] = 5664003373018956677L;
        return new String(Arrays.copyOf(decode(parts, 5664003373018966949L), 2), 0, 2);
    }

    /** Unpacks each long, XORed with the key, into eight little-endian bytes. */
    private static byte[] decode(long[] parts, long key) {
        // Byte j of part i goes to index i*8+j, taken from bits j*8 to j*8+7 of parts[i]^key, so
        // part 1, byte 0 fills index 8.
        byte[] bytes = new byte[parts.length * 8];
        for (int i = 0; i < parts.length; i++) {
            for (int j = 0; j < 8; j++) {
                bytes[i * 8 + j] = (byte) ((parts[i] ^ key) >> j * 8 & 0xFFL);
            }
        }
        return bytes;
    }

    /**
     * Five longs give 40 decoded bytes; the first 34 form the null-output message.
     */
    private static String outputNullMessage() {
        long[] parts = new long[5];
        parts[0] = -1550357556890203272L;
        parts[1] = -1715215009192571786L;
        parts[2] = -1910624647818390663L;
        parts[3] = -994638978548004254L;
        parts[4] = -8692944069673643397L;
        return new String(Arrays.copyOf(decode(parts, -8692944069673615849L), 34), 0, 34);
    }

    /**
     * Works like readList; the unchecked cast holds because readValue builds maps with readUTF
     * keys only.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> readMap(@NonNull DataInput input) throws IOException {
        if (input == null) {
            throw new NullPointerException(inputNullMessage());
        }
        Object value = readValue(input);
        if (value instanceof Map) {
            return (Map<String, Object>) value;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(mapErrorPrefix());
        sb.append(value);
        throw new IllegalArgumentException(sb.toString());
    }

    /**
     * Four longs give 32 decoded bytes; the first 27 form the prefix.
     */
    private static String mapErrorPrefix() {
        long[] parts = new long[4];
        parts[0] = -8535159269038277969L;
        parts[1] = -3705888695567110000L;
        parts[2] = -8238138575723677037L;
        parts[3] = -1377713367902818419L;
        return new String(Arrays.copyOf(decode(parts, -1377713367900727811L), 27), 0, 27);
    }

    /**
     * Dispatches on one tag byte and recurses for 'L' and 'M'; returns null for 'N' and when the
     * list loop stops on flowGuard, and end of input surfaces as the DataInput's EOFException.
     */
    @Nullable
    public static Object readValue(@NonNull DataInput input) throws IOException {
        if (input == null) {
            throw new NullPointerException(inputNullMessage());
        }
        byte tag = input.readByte();
        switch (tag) {
            case 'D':
                return input.readDouble();
            case 'F':
                return Boolean.FALSE;
            case 'J':
                return input.readLong();
            case 'L': {
                int size = LengthCodec.readLength(input);
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    list.add(readValue(input));
                    if (flowGuard + 1 == 0) {
                        return null;
                    }
                }
                return list;
            }
            case 'M': {
                int size = LengthCodec.readLength(input);
                // LinkedHashMap keeps the encoded key order; a repeated key overwrites its earlier
                // value, leaving fewer entries than size.
                Map<String, Object> map = new LinkedHashMap<>();
                for (int i = 0; i < size; i++) {
                    // Java evaluates arguments left to right, so the key is read before its value,
                    // matching writeValue's order.
                    map.put(input.readUTF(), readValue(input));
                }
                return map;
            }
            case 'N':
                return null;
            case 'S':
                return input.readUTF();
            case 'T':
                return Boolean.TRUE;
            default:
                StringBuilder sb = new StringBuilder();
                sb.append(unknownTagMessage());
                // Appending a byte adds its signed decimal value, so a tag byte of 0xFF shows as
                // -1.
                sb.append(tag);
                throw new IOException(sb.toString());
        }
    }

    /**
     * Five longs give 40 decoded bytes; the first 33 form the message for a null input.
     */
    private static String inputNullMessage() {
        long[] parts = new long[5];
        parts[0] = 1758733045041835321L;
        parts[1] = 1687170020862371874L;
        parts[2] = 893760557518204285L;
        parts[3] = 1544743682999903012L;
        parts[4] = 8720488479044518716L;
        return new String(Arrays.copyOf(decode(parts, 8720488479044518736L), 33), 0, 33);
    }
}
