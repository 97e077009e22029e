/*
 * Applies a value policy over the typed map base that accepts only instances of the configured
 * value type, while reporting that null is allowed. castValue throws a NullPointerException for a
 * null but turns a value of the wrong type into null, and acceptsValue uses the same isInstance
 * test. Both exception messages are rebuilt when needed from packed long arrays through unpackXor.
 */
package app.net;

import java.util.Arrays;

import lombok.NonNull;

@Deprecated
public class TypedValueMap<K, V> extends AbstractTypedMap<K, V> {
    @Override
    protected boolean allowsNull() {
        return true;
    }

    public TypedValueMap(final Class<V> valueType, @NonNull final Descriptor<K> descriptor) {
        super(valueType, descriptor);
        // This check runs only after the superclass constructor has already received the
        // descriptor.
        if (descriptor == null) {
            throw new NullPointerException(ctorNullMessage());
        }
    }

    @Override
    protected V castValue(@NonNull final Object value) {
        if (value == null) {
            throw new NullPointerException(valueNullMessage());
        }
        // A value of another type yields null here instead of a ClassCastException.
        if (!this.valueType.isInstance(value)) {
            return null;
        }
        return this.valueType.cast(value);
    }

    @Override
    protected boolean acceptsValue(final Object value) {
        return this.valueType.isInstance(value);
    }

    // Splits each word, XORed with the key, into its eight bytes, low byte first.
    private static byte[] unpackXor(final long[] data, final long key) {
        final int outLen = data.length * 8;
        final byte[] out = new byte[outLen];
        for (int i = 0; i < data.length; i++) {
            final long word = data[i] ^ key;
            for (int j = 0; j < 8; j++) {
                final int shift = j * 8;
                out[i * 8 + j] = (byte) ((word >> shift) & 0XFF);
            }
        }
        return out;
    }

    private static String ctorNullMessage() {
        final long[] data = new long[] {
                6928814462307912375L, 3349294172874328766L, 6933042441111651772L, 3349273231536414385L,
                4637424672507152294L
        };
        // The five words unpack to 40 bytes, of which the first 35 are kept and decoded with the
        // platform default charset.
        final byte[] tmp = unpackXor(data, 4637424672500591571L);
        return new String(Arrays.copyOf(tmp, 35), 0, 35);
    }

    private static String valueNullMessage() {
        final long[] data = new long[] {
                -1963617257021989545L, -5209941787637083903L, -307791197225446577L, -5213587514891592191L,
                -7505542455163319985L
        };
        // Same scheme as ctorNullMessage: 40 bytes are unpacked and the first 36 are kept.
        final byte[] tmp = unpackXor(data, -7505542454430598111L);
        return new String(Arrays.copyOf(tmp, 36), 0, 36);
    }
}
