// Stand-in for libGDX's FloatArray (growable array of floats).
package com.badlogic.gdx.utils;

/**
 * A growable float list; unlike libGDX, addAll(other, offset, count) does not check offset plus
 * count against other.size.
 */
public class FloatArray {
    public float[] items = new float[16];
    public int size;

    public float[] ensureCapacity(int additional) {
        if (size + additional > items.length) items = java.util.Arrays.copyOf(items, Math.max(size + additional, items.length * 2));
        return items;
    }

    public void add(float value) { ensureCapacity(1); items[size++] = value; }
    public void addAll(FloatArray other) { addAll(other, 0, other.size); }

    public void addAll(FloatArray other, int offset, int count) {
        ensureCapacity(count);
        System.arraycopy(other.items, offset, items, size, count);
        size += count;
    }

    public float get(int index) {
        if (index >= size) throw new IndexOutOfBoundsException("index " + index + " >= size " + size);
        return items[index];
    }

    public void set(int index, float value) {
        if (index >= size) throw new IndexOutOfBoundsException("index " + index + " >= size " + size);
        items[index] = value;
    }

    /** Removes the values from start to end, both inclusive. */
    public void removeRange(int start, int end) {
        System.arraycopy(items, end + 1, items, start, size - end - 1);
        size -= end - start + 1;
    }

    public float peek() { return items[size - 1]; }
    public void truncate(int newSize) { if (newSize < size) size = newSize; }
    public void clear() { size = 0; }
}
