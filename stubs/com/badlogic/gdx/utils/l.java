// Stand-in for libGDX's IntMap (obfuscated name and members).
package com.badlogic.gdx.utils;

import java.util.HashMap;

public class l<V> {
    private final HashMap<Integer, V> map = new HashMap<Integer, V>();

    public V a(int key, V value) { return map.put(key, value); }
    public V a(int key) { return map.get(key); }
    public V b(int key, V defaultValue) { V v = map.get(key); return v != null ? v : defaultValue; }
}
