// Stand-in for libGDX's Array (growable ordered array; real and obfuscated member names).
package com.badlogic.gdx.utils;

import java.util.Comparator;
import java.util.Iterator;

public class Array<T> implements Iterable<T> {
    public T[] items;
    public int size;
    public int b;

    public Array() { this(16); }

    @SuppressWarnings("unchecked")
    public Array(int capacity) { items = (T[]) new Object[Math.max(capacity, 1)]; }

    private void setSize(int n) { size = n; b = n; }

    public T[] c(int additional) {
        int need = size + additional;
        if (need > items.length) items = java.util.Arrays.copyOf(items, Math.max(need, items.length * 2));
        return items;
    }

    public void add(T value) { c(1); items[size] = value; setSize(size + 1); }
    public void a(T value) { add(value); }

    public void a(Array<? extends T> other) { a(other, 0, other.size); }

    public void a(Array<? extends T> other, int start, int count) {
        c(count);
        System.arraycopy(other.items, start, items, size, count);
        setSize(size + count);
    }

    public void insert(int index, T value) {
        if (index > size) throw new IndexOutOfBoundsException("index " + index + " > size " + size);
        c(1);
        System.arraycopy(items, index, items, index + 1, size - index);
        items[index] = value;
        setSize(size + 1);
    }

    public T get(int index) {
        if (index >= size) throw new IndexOutOfBoundsException("index " + index + " >= size " + size);
        return items[index];
    }
    public T a(int index) { return get(index); }

    public T c() {
        if (size == 0) throw new IllegalStateException("Array is empty.");
        return items[0];
    }

    public T b() {
        if (size == 0) throw new IllegalStateException("Array is empty.");
        return items[size - 1];
    }

    public T a() {
        T v = b();
        items[size - 1] = null;
        setSize(size - 1);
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
        setSize(size - 1);
        return v;
    }

    public boolean removeValue(T value, boolean identity) {
        int i = indexOf(value, identity);
        if (i < 0) return false;
        removeIndex(i);
        return true;
    }
    public boolean c(T value, boolean identity) { return removeValue(value, identity); }

    /** Removes the items from start to end, both inclusive. */
    public void b(int start, int end) {
        int count = end - start + 1;
        System.arraycopy(items, end + 1, items, start, size - end - 1);
        for (int i = size - count; i < size; i++) items[i] = null;
        setSize(size - count);
    }

    public void f(int newSize) {
        for (int i = newSize; i < size; i++) items[i] = null;
        if (newSize < size) setSize(newSize);
    }

    public void clear() { f(0); }
    public void d() { clear(); }

    public void sort(Comparator<? super T> comparator) { java.util.Arrays.sort(items, 0, size, comparator); }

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
