// Stand-in for libGDX's Array (growable ordered array).
package com.badlogic.gdx.utils;

import java.util.Comparator;
import java.util.Iterator;

public class Array<T> implements Iterable<T> {
    public T[] items;
    public int size;

    public Array() { this(16); }

    @SuppressWarnings("unchecked")
    public Array(int capacity) { items = (T[]) new Object[Math.max(capacity, 1)]; }

    public T[] ensureCapacity(int additional) {
        int need = size + additional;
        if (need > items.length) items = java.util.Arrays.copyOf(items, Math.max(need, items.length * 2));
        return items;
    }

    public void add(T value) { ensureCapacity(1); items[size] = value; size++; }

    public void addAll(Array<? extends T> other) { addAll(other, 0, other.size); }

    public void addAll(Array<? extends T> other, int start, int count) {
        // There is no start + count <= other.size check here, unlike libGDX, which throws
        // IllegalArgumentException. Past other's size this copies whatever other's backing array
        // holds.
        ensureCapacity(count);
        System.arraycopy(other.items, start, items, size, count);
        size += count;
    }

    public void insert(int index, T value) {
        if (index > size) throw new IndexOutOfBoundsException("index " + index + " > size " + size);
        ensureCapacity(1);
        System.arraycopy(items, index, items, index + 1, size - index);
        items[index] = value;
        size++;
    }

    public T get(int index) {
        if (index >= size) throw new IndexOutOfBoundsException("index " + index + " >= size " + size);
        return items[index];
    }

    public T first() {
        if (size == 0) throw new IllegalStateException("Array is empty.");
        return items[0];
    }

    public T peek() {
        if (size == 0) throw new IllegalStateException("Array is empty.");
        return items[size - 1];
    }

    public T pop() {
        T v = peek();
        items[size - 1] = null;
        size--;
        return v;
    }

    public int indexOf(T value, boolean identity) {
        for (int i = 0; i < size; i++)
            if (identity ? items[i] == value : value == null ? items[i] == null : value.equals(items[i])) return i;
        return -1;
    }

    public boolean contains(T value, boolean identity) { return indexOf(value, identity) >= 0; }

    public T removeIndex(int index) {
        T v = get(index);
        System.arraycopy(items, index + 1, items, index, size - index - 1);
        items[size - 1] = null;
        size--;
        return v;
    }

    public boolean removeValue(T value, boolean identity) {
        int i = indexOf(value, identity);
        if (i < 0) return false;
        removeIndex(i);
        return true;
    }

    /** Removes the items from start to end, both inclusive. */
    public void removeRange(int start, int end) {
        int count = end - start + 1;
        System.arraycopy(items, end + 1, items, start, size - end - 1);
        for (int i = size - count; i < size; i++) items[i] = null;
        size -= count;
    }

    public void truncate(int newSize) {
        for (int i = newSize; i < size; i++) items[i] = null;
        if (newSize < size) size = newSize;
    }

    public void clear() { truncate(0); }

    public void sort(Comparator<? super T> comparator) { java.util.Arrays.sort(items, 0, size, comparator); }

    /**
     * This iterator has no remove, so Java's default throws UnsupportedOperationException, and
     * each call makes a new one. libGDX's iterators support remove and are cached.
     */
    public Iterator<T> iterator() {
        return new Iterator<T>() {
            int i;
            public boolean hasNext() { return i < size; }
            public T next() { return items[i++]; }
        };
    }

    @Override
    public String toString() { return java.util.Arrays.toString(java.util.Arrays.copyOf(items, size)); }
}
