package app.net;

/**
 * A view of a node's values as one type. A missing value reads as null where the view allows
 * null; where it does not, a missing or wrong value is refused with its path.
 */
public abstract class AbstractTypedMap<K, V> {
    private static final LabelBuilder LABELS = new NullConnector();

    protected final Class<V> valueType;
    private final Descriptor<K> data;

    protected AbstractTypedMap(final Class<V> valueType, final Descriptor<K> data) {
        this.valueType = valueType;
        this.data = data;
    }

    protected abstract boolean allowsNull();

    protected abstract V castValue(Object value);

    protected abstract boolean acceptsValue(Object value);

    public V get(final K key) {
        final Object value = data.get(key);
        // Null passes only where the view allows null. A view that allows null sends any non-null
        // value to castValue without asking acceptsValue.
        if (value == null ? allowsNull() : allowsNull() || acceptsValue(value)) {
            return value == null ? null : castValue(value);
        }
        // The message carries the path: the node, the wanted type, the key and the value found.
        throw new IllegalArgumentException(LABELS.describe(data, valueType, key, value));
    }
}
