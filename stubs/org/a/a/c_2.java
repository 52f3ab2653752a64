// Stands in for the chess library's GUI interface (controller-to-GUI callbacks).
package org.a.a;

import java.util.ArrayList;

public interface c_2 {
    class a_2 {
        public org.a.a.c.b_2.b_3 a;
    }

    class b_2 {
        public String b, c, d, g;
    }

    void a(int sq);

    void a(int moves, int time, int inc);

    void a(Runnable r);

    void a(String engineName);

    void a(a_2 status);

    void a(b_2 info);

    void a(org.a.a.c.e hint);

    void a(org.a.a.c.i pos, String variantInfo, ArrayList<org.a.a.c.e> variantMoves);

    void a(org.a.a.c.i pos, org.a.a.c.e move, boolean b);

    void a(org.a.a.e.a_2 diff);

    void a(boolean whiteToMove);

    void b(org.a.a.c.e move);

    void b(org.a.a.c.i sourcePos, org.a.a.c.e move, boolean forward);

    void i();

    void j();

    boolean k();

    boolean l();

    String m();

    boolean n();
}
