// Stand-in for libGDX's Pool (free list of reusable objects; Poolable ones are reset when freed).
package com.badlogic.gdx.utils;

public abstract class Pool<T> {
    public interface Poolable {
        void reset();
    }

    private final java.util.ArrayList<T> free = new java.util.ArrayList<T>();

    protected abstract T newObject();

    public T obtain() { return free.isEmpty() ? newObject() : free.remove(free.size() - 1); }

    public void free(T object) {
        if (object == null) throw new IllegalArgumentException("object cannot be null.");
        if (object instanceof Poolable) ((Poolable) object).reset();
        free.add(object);
    }

    public void freeAll(Array<T> objects) { for (int i = 0; i < objects.size; i++) if (objects.items[i] != null) free(objects.items[i]); }
}
