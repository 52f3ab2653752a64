// Stand-in for libGDX's Pools (one reflective pool per class).
package com.badlogic.gdx.utils;

import java.util.HashMap;

public class Pools {
    private static final HashMap<Class<?>, Pool<?>> pools = new HashMap<Class<?>, Pool<?>>();

    @SuppressWarnings("unchecked")
    public static synchronized <T> Pool<T> get(final Class<T> type) {
        Pool<T> pool = (Pool<T>) pools.get(type);
        if (pool == null) {
            // This pool is unbounded. libGDX's Pools.get gives a pool that keeps at most 100 free
            // objects.
            pool = new Pool<T>() {
                protected T newObject() {
                    try {
                        return type.getDeclaredConstructor().newInstance();
                    } catch (Exception e) {
                        throw new RuntimeException("Cannot create a " + type.getName(), e);
                    }
                }
            };
            pools.put(type, pool);
        }
        return pool;
    }
}
