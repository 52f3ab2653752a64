// Stands in for the chess library's move (from square, to square, promotion piece code or 0).
package org.a.a.c;

public class e {
    public int a, b, c;
    int key;

    public e(int from, int to, int promoteTo) {
        a = from;
        b = to;
        c = promoteTo;
    }

    e(e o) {
        this(o.a, o.b, o.c);
    }

    @Override
    public String toString() {
        return k.a(a) + k.a(b) + (c != 0 ? "" + Character.toLowerCase(h.symbols[c]) : "");
    }
}
