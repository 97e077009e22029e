package app.net;

import java.lang.annotation.Annotation;
import java.util.Arrays;
import java.util.List;

/**
 * The type Property.
 */
public abstract class Property implements Comparable<Property> {

    /**
     * The Name.
     */
    private final String name;
    /**
     * The Target type.
     */
    private final Class<?> targetType;

    /**
     * Instantiates a new Property.
     *
     * @param name       the name
     * @param targetType the target type
     */
    public Property(String name, Class<?> targetType) {
        this.name = name;
        this.targetType = targetType;
    }

    /**
     * Converts the given value.
     * @param type the value to convert.
     * @return the converted value.
     */
    public abstract Object convert(Object type);

    /**
     * Assign variable in destination.
     *
     * @param destination the destination
     * @param source      the source
     * @throws Exception the exception
     */
    public abstract void assign(Object destination, Object source) throws Exception;

    /**
     * Gets annotation.
     *
     * @param <A>            the type parameter
     * @param annotationType the annotation type
     * @return the annotation
     */
    public abstract <A extends Annotation> A getAnnotation(Class<A> annotationType);

    /**
     * Gets types.
     *
     * @return the types
     */
    public abstract Class<?>[] getTypes();

    /**
     * Gets annotations.
     *
     * @return the annotations
     */
    public abstract List<Annotation> getAnnotations();

    /**
     * Is valid boolean.
     *
     * @return the boolean
     */
    public boolean isValid() {
        // Defaults to true; subclasses override to narrow it.
        return true;
    }

    /**
     * Is required boolean.
     *
     * @return the boolean
     */
    public boolean isRequired() {
        return true;
    }

    /**
     * Gets type.
     *
     * @return the type
     */
    public Class<?> getType() {
        return this.targetType;
    }

    /**
     * Gets name.
     *
     * @return the name
     */
    public String getName() {
        return this.name;
    }

    @Override
    public int hashCode() {
        // Combines the same name and type that equals compares, so equal properties hash alike;
        // both must be non-null.
        return getName().hashCode() + getType().hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Property) {
            final var that = (Property) o;
            return getName().equals(that.getName()) && getType().equals(that.getType());
        }
        return false;
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append(getName())
                .append(decodedString())
                .append(getType())
                .toString();
    }


    @Override
    public int compareTo(Property that) {
        // Orders by name only, so properties sharing a name but differing in type compare as 0
        // while not equal; a sorted set keeps just one of them.
        return getName().compareTo(that.getName());
    }

    /**
     * Decodes the text placed between name and type in {@link #toString()}.
     *
     * @return the decoded text
     */
    private static String decodedString() {
        long[] values = new long[1];
        values[0] = -3368273974318542533L;
        // One long yields 8 bytes, of which only the first 4 are kept.
        byte[] bytes = xorBytes(values, -3368273973775516133L);
        bytes = Arrays.copyOf(bytes, 4);
        // Bytes are decoded with the platform default charset.
        return new String(bytes, 0, 4);
    }

    /**
     * XORs each value with the key and splits it into little-endian bytes.
     *
     * @param values the values
     * @param key    the key
     * @return the bytes
     */
    private static byte[] xorBytes(long[] values, long key) {
        // Each long becomes exactly 8 bytes.
        byte[] bytes = new byte[values.length * 8];
        for (int i = 0; i < values.length; i++) {
            for (int j = 0; j < 8; j++) {
                // Byte j takes bits j*8 to j*8+7, lowest first: an XOR result of 0x0102 gives
                // 0x02, 0x01, then zeros.
                bytes[i * 8 + j] = (byte) (int) ((values[i] ^ key) >> j * 8 & 0xffL);
            }
        }
        return bytes;
    }

}
