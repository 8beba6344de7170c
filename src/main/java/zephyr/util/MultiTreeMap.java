/*
 * Holds several values per key, with keys ordered by the given comparator and each key's values
 * kept in insertion order. getList hands back the internal list itself, or null for a key never
 * put.
 */
package zephyr.util;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Set;
import java.util.TreeMap;

// キーごとに複数の値を登録順に持つTreeMap
public class MultiTreeMap<K, V> {
    private final TreeMap<K, ArrayList<V>> map;

    public MultiTreeMap(Comparator<? super K> comp) {
        map = new TreeMap<K, ArrayList<V>>(comp);
    }

    public void put(K key, V value) {
        ArrayList<V> list = map.get(key);
        // A key's list is made on its first put, so put never leaves a key mapped to an empty
        // list.
        if (list == null) {
            list = new ArrayList<V>();
            map.put(key, list);
        }
        list.add(value);
    }

    public ArrayList<V> getList(K key) {
        return map.get(key);
    }

    public Set<K> keySet() {
        return map.keySet();
    }

    public boolean isEmpty() {
        return map.isEmpty();
    }
}
