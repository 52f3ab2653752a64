// Stand-in for libGDX's IntMap (a map with int keys).
package com.badlogic.gdx.utils;

import java.util.HashMap;

public class IntMap<V> {
    private final HashMap<Integer, V> map = new HashMap<Integer, V>();

    public V put(int key, V value) { return map.put(key, value); }
    public V get(int key) { return map.get(key); }
    /**
     * A key stored with null also yields the default here. libGDX returns the stored null.
     */
    public V get(int key, V defaultValue) { V v = map.get(key); return v != null ? v : defaultValue; }
}
