package app.net;

import java.util.List;
import java.util.Map;

import lombok.Getter;

/**
 * A node of the data tree under its path ("" at a root), read by key K; a map or list below it
 * comes back as a node of its own, named by its path.
 */
public abstract class Descriptor<K> {
    @Getter
    private final String name;

    protected Descriptor(final String name) {
        this.name = name;
    }

    public abstract Object getContent();

    /** The value under the key, a map or list wrapped as a child node. */
    abstract Object get(K key);

    /** A view that needs its values: a missing or wrong one is refused with its path. */
    final <V> AbstractTypedMap<K, V> required(final Class<V> type) {
        return new AbstractTypedMap<>(type, this) {
            @Override
            protected boolean allowsNull() {
                return false;
            }

            @Override
            protected V castValue(final Object value) {
                return valueType.cast(value);
            }

            @Override
            protected boolean acceptsValue(final Object value) {
                return valueType.isInstance(value);
            }
        };
    }

    @SuppressWarnings("unchecked")
    protected final Object child(final K key, final Object value) {
        final String path = name + getOwner().getKey().name + key;
        if (value instanceof Map) {
            return new Bundle(path, (Map<String, Object>) value);
        }
        if (value instanceof List) {
            return new IndexedContainer(path, (List<Object>) value);
        }
        return value;
    }

    /** Where the keys of this node join its path: alone at a root, after a dot below it. */
    public Joint getOwner() {
        return name.isEmpty() ? Joint.ROOT : Joint.CHILD;
    }

    @Override
    public String toString() {
        return String.valueOf(getContent());
    }

    public enum Joint {
        ROOT(""), CHILD(".");

        /** The text between a node's path and a key. */
        public final String name;

        Joint(final String name) {
            this.name = name;
        }

        public Joint getKey() {
            return this;
        }
    }
}
