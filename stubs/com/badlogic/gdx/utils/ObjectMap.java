// Stand-in for libGDX's ObjectMap (insertion-ordered hash map; obfuscated get/put/keys).
package com.badlogic.gdx.utils;

import java.util.LinkedHashMap;

public class ObjectMap<K, V> {
    protected final LinkedHashMap<K, V> map = new LinkedHashMap<K, V>();

    public V get(Object key) { return map.get(key); }
    public V a(Object key) { return map.get(key); }
    public V a(K key, V value) { return map.put(key, value); }
    public Iterable<K> c() { return new java.util.ArrayList<K>(map.keySet()); }

    @Override
    public String toString() { return map.toString(); }
}
