package app.net;

import java.util.Arrays;

/**
 * Utility class for the {@link Enum} types
 */
public class EnumUtils {

    private static String decodeLabel() {
        long[] data = new long[1];
        data[0] = -2690063079260760865L;
        byte[] bytes = unpackBytes(data, -2690063079260760847L);
        bytes = Arrays.copyOf(bytes, 1);
        // Bytes become text in the platform default charset.
        return new String(bytes, 0, 1);
    }

    /**
     * This method is a replacement of standard Enum.valueOf() method.
     *
     * @param enumType
     *         the class of the enum to query, not null
     * @param name
     *         the name to find case-insensitive
     * @param <T>
     *         the type of the enumeration
     *
     * @return the enum value of the name
     *
     * @throws IllegalArgumentException
     *         if no constant matches the name
     */
    public static <T extends Enum<T>> T valueOfIgnoreCase(Class<T> enumType, String name) {

        // Constants come in declaration order, so if two names differ only in case the earlier one
        // wins. A null name makes compareToIgnoreCase throw NullPointerException.
        for (T enumItem : enumType.getEnumConstants()) {

            if (enumItem.name().compareToIgnoreCase(name) == 0) {
                return enumItem;
            }
        }

        StringBuilder message = new StringBuilder();
        message.append(decodeTitle()).append(enumType.getCanonicalName()).append(decodeLabel());
        message.append(name);
        throw new IllegalArgumentException(message.toString());
    }

    /**
     * XORs each long with the key and splits it into bytes, lowest byte first.
     */
    private static byte[] unpackBytes(long[] data, long key) {
        // Eight bytes per long, lowest first: 0x0102 gives 02, 01, then six zeros. Callers cut the
        // result to the text length they need.
        byte[] bytes = new byte[data.length * 8];
        for (int index = 0; index < data.length; index = index + 1) {
            for (int offset = 0; offset < 8; offset = offset + 1) {
                bytes[index * 8 + offset] = (byte) ((data[index] ^ key) >> (offset * 8) & 0xFF);
            }
        }

        return bytes;
    }

    private static String decodeTitle() {
        long[] data = new long[3];
        data[0] = -1157381843367047764L;
        data[1] = -4903519209057628799L;
        data[2] = -3486540144335478078L;

        byte[] bytes = Arrays.copyOf(unpackBytes(data, -3486540144335478046L), 17);
        return new String(bytes, 0, 17);
    }

}
