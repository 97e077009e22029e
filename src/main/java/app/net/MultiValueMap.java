package app.net;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Extension of {@link LinkedHashMap} to provide multiple value map functionality.
 *
 * Each value is a list.
 */
@Deprecated
public class MultiValueMap<K, V> extends LinkedHashMap<K, List<V>> {

    public MultiValueMap() {
        super();
    }

    public MultiValueMap(int initialCapacity, float loadFactor) {
        super(initialCapacity, loadFactor);
    }

    public MultiValueMap(Map<? extends K, ? extends List<V>> m) {
        // A shallow copy: each value list stays shared with the source map.
        super(m);
    }

    public MultiValueMap(int initialCapacity) {
        super(initialCapacity);
    }

    public void addValue(K key, V value) {
        // A new key gets an empty list stored on first use; values then append in call order.
        List<V> list = this.computeIfAbsent(key, k -> new ArrayList<>());
        list.add(value);
    }
}
