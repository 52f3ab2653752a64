// Stand-in for libGDX's FloatArray (obfuscated members: a = items, b = size).
package com.badlogic.gdx.utils;

public class FloatArray {
    public float[] a = new float[16];
    public int b;

    public float[] b(int additional) {
        if (b + additional > a.length) a = java.util.Arrays.copyOf(a, Math.max(b + additional, a.length * 2));
        return a;
    }

    public void a(float value) { b(1); a[b++] = value; }
    public void a(FloatArray other) { a(other, 0, other.b); }

    public void a(FloatArray other, int offset, int count) {
        b(count);
        System.arraycopy(other.a, offset, a, b, count);
        b += count;
    }

    public float a(int index) {
        if (index >= b) throw new IndexOutOfBoundsException("index " + index + " >= size " + b);
        return a[index];
    }

    public void a(int index, float value) {
        if (index >= b) throw new IndexOutOfBoundsException("index " + index + " >= size " + b);
        a[index] = value;
    }

    /** Removes the values from start to end, both inclusive. */
    public void a(int start, int end) {
        System.arraycopy(a, end + 1, a, start, b - end - 1);
        b -= end - start + 1;
    }

    public float a() { return a[b - 1]; }
    public void e(int newSize) { if (newSize < b) b = newSize; }
    public void b() { b = 0; }
}
