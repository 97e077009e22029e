/*
 * HashMap from each key to a list of values, where add appends to that key's list and creates an
 * empty ArrayList on first use, so duplicates are kept in insertion order.
 */
package app.net;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class MultiMap<K, V> extends HashMap<K, List<V>> {
    public MultiMap(Map<? extends K, ? extends List<V>> m) {
        super(m);
    }

    public MultiMap(int initialCapacity, float loadFactor) {
        super(initialCapacity, loadFactor);
    }

    public MultiMap() {
    }

    public MultiMap(int initialCapacity) {
        super(initialCapacity);
    }

    public void add(K key, V value) {
        this.computeIfAbsent(key, k -> new ArrayList<>())
                .add(value);
    }
}
