// Stand-in for libGDX's ObjectMap under its obfuscated name (adds remove d).
package com.badlogic.gdx.utils;

public class b_2<K, V> extends ObjectMap<K, V> {
    public V d(Object key) { return map.remove(key); }
}
