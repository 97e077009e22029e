/*
 * Wraps a name and a string-keyed map as one map node of the data tree, with typed views over its
 * values. Each view reads through get, so what a view sees is what the inherited child step
 * returns for the key.
 */
package app.net;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import lombok.Getter;

/** The data tree's map node. */
public final class Bundle extends Descriptor<String> {
    @Getter
    private final Map<String, Object> content;

    /**
     * The map is kept as given, not copied, so put and later reads share it with whoever passed it
     * in.
     */
    public Bundle(final String name, final Map<String, Object> content) {
        super(name);
        this.content = content;
    }

    /**
     * An unnamed node over a new insertion-ordered map; BackendCall uses it when an error answer
     * has no data section.
     */
    public static Bundle create() {
        return new Bundle("", new LinkedHashMap<>());
    }

    /**
     * Keys go in the order given; a second key equal to the first replaces the first value.
     */
    public static Bundle of(final String key1, final Object value1, final String key2, final Object value2) {
        return create().put(key1, value1).put(key2, value2);
    }

    public Bundle put(final String key, final Object value) {
        content.put(key, value);
        return this;
    }

    @Override
    Object get(final String key) {
        // A missing key still passes through child, with a raw value of null.
        return child(key, content.get(key));
    }

    public boolean contains(final String key) {
        return content.containsKey(key);
    }

    public TypedValueMap<String, String> strings() {
        return new TypedValueMap<>(String.class, this);
    }

    public TypedValueMap<String, Bundle> sections() {
        return new TypedValueMap<>(Bundle.class, this);
    }

    public int getInt(final String key) {
        // intValue truncates a fractional number, so 2.7 gives 2.
        return required(Number.class).get(key).intValue();
    }

    /** Lists whose elements are all of the type; a missing list or a wrong element is refused. */
    @SuppressWarnings("unchecked")
    public <T> AbstractTypedMap<String, List<T>> listOf(final Class<T> type) {
        return new AbstractTypedMap<>((Class<List<T>>) (Class<?>) List.class, this) {
            @Override
            protected boolean allowsNull() {
                // With null refused, AbstractTypedMap.get throws for a missing list instead of
                // reading it as null.
                return false;
            }

            @Override
            protected List<T> castValue(final Object value) {
                final IndexedContainer list = (IndexedContainer) value;
                final AbstractTypedMap<Integer, T> elements = list.required(type);
                // Each index from 0 to size minus one is read through the element view, so a
                // three-element list reads 0, 1 and 2; the result is unmodifiable.
                return IntStream.range(0, list.getContent().size()).mapToObj(elements::get).toList();
            }

            @Override
            protected boolean acceptsValue(final Object value) {
                return value instanceof IndexedContainer;
            }
        };
    }
}
