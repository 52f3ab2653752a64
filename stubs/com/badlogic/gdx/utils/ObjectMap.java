// Stand-in for libGDX's ObjectMap (insertion-ordered hash map).
package com.badlogic.gdx.utils;

import java.util.LinkedHashMap;

public class ObjectMap<K, V> {
    /**
     * This map keeps insertion order, which libGDX's ObjectMap does not (its OrderedMap does). It
     * also accepts null keys, which libGDX rejects.
     */
    protected final LinkedHashMap<K, V> map = new LinkedHashMap<K, V>();

    public V get(Object key) { return map.get(key); }
    public V put(K key, V value) { return map.put(key, value); }
    public V remove(Object key) { return map.remove(key); }
    public Iterable<K> keys() { return new java.util.ArrayList<K>(map.keySet()); }

    @Override
    public String toString() { return map.toString(); }
}
