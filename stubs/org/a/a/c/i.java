// Stands in for the chess library's position (board, side to move, castling, en passant, counters, FEN).
package org.a.a.c;

import java.util.Arrays;

public class i {
    final int[] s = new int[64];
    public boolean a = true;
    public int c = 1;
    int cs, ep = -1, hm, wk = -1, bk = -1; // castling bits: 1 white short, 2 white long, 4 black short, 8 black long

    public i() {
    }

    public i(i o) {
        System.arraycopy(o.s, 0, s, 0, 64);
        a = o.a;
        c = o.c;
        cs = o.cs;
        ep = o.ep;
        hm = o.hm;
        wk = o.wk;
        bk = o.bk;
    }

    public int c(int sq) {
        return s[sq];
    }

    public int b(boolean white) {
        return white ? wk : bk;
    }

    public static int a(int sq) {
        return sq & 7;
    }

    public static int b(int sq) {
        return sq >> 3;
    }

    public static int a(int x, int y) {
        return x + 8 * y;
    }

    public void a(boolean white) {
        a = white;
    }

    private void put(int sq, int p) {
        s[sq] = p;
        if (p == 1) wk = sq;
        else if (p == 7) bk = sq;
    }

    private static int rights(int sq) {
        return sq == 0 ? 2 : sq == 7 ? 1 : sq == 4 ? 3 : sq == 56 ? 8 : sq == 63 ? 4 : sq == 60 ? 12 : 0;
    }

    // Keeps an en-passant square only when a pawn of the side to move can take on it.
    private void fixEp() {
        if (ep < 0) return;
        int v = ep + (a ? -8 : 8), pawn = a ? 6 : 12, x = ep & 7;
        if (!((x > 0 && s[v - 1] == pawn) || (x < 7 && s[v + 1] == pawn))) ep = -1;
    }

    public void a(e m, n u) {
        int p = s[m.a];
        u.cap = s[m.b];
        u.cs = cs;
        u.ep = ep;
        u.hm = hm;
        u.epc = false;
        boolean pawn = p == 6 || p == 12;
        hm = pawn || u.cap != 0 ? 0 : hm + 1;
        if (pawn && m.b == ep && (m.a & 7) != (m.b & 7)) {
            int v = m.b + (p == 6 ? -8 : 8);
            u.cap = s[v];
            s[v] = 0;
            u.epc = true;
        }
        s[m.a] = 0;
        put(m.b, m.c != 0 ? m.c : p);
        if ((p == 1 || p == 7) && Math.abs(m.b - m.a) == 2) {
            int r = m.b > m.a ? m.a + 3 : m.a - 4;
            s[(m.a + m.b) / 2] = s[r];
            s[r] = 0;
        }
        cs &= ~(rights(m.a) | rights(m.b));
        ep = pawn && Math.abs(m.b - m.a) == 16 ? (m.a + m.b) / 2 : -1;
        if (!a) c++;
        a = !a;
        fixEp();
    }

    public void b(e m, n u) {
        a = !a;
        if (!a) c--;
        int p = m.c != 0 ? (a ? 6 : 12) : s[m.b];
        put(m.a, p);
        s[m.b] = u.epc ? 0 : u.cap;
        if (u.epc) s[m.b + (a ? -8 : 8)] = u.cap;
        if ((p == 1 || p == 7) && Math.abs(m.b - m.a) == 2) {
            int r = m.b > m.a ? m.a + 3 : m.a - 4;
            s[r] = s[(m.a + m.b) / 2];
            s[(m.a + m.b) / 2] = 0;
        }
        cs = u.cs;
        ep = u.ep;
        hm = u.hm;
    }

    static i fen(String fen) {
        String[] t = fen.trim().split("\\s+");
        i p = new i();
        int x = 0, y = 7, kings = 0;
        for (char ch : t[0].toCharArray()) {
            int pc = new String(h.symbols).indexOf(ch);
            if (ch == '/') {
                y--;
                x = 0;
            } else if (ch >= '1' && ch <= '8') {
                x += ch - '0';
            } else if (pc > 0 && x < 8 && y >= 0) {
                p.put(x++ + 8 * y, pc);
                if (pc == 1 || pc == 7) kings += pc == 1 ? 1 : 16;
            } else {
                throw new IllegalArgumentException("bad FEN: " + fen);
            }
        }
        if (kings != 17 || y != 0) throw new IllegalArgumentException("bad FEN: " + fen);
        p.a = t.length < 2 || !t[1].equals("b");
        for (int k = 0; t.length > 2 && k < 4; k++)
            if (t[2].indexOf("KQkq".charAt(k)) >= 0) p.cs |= 1 << k;
        int[] need = {4, 7, 4, 0, 60, 63, 60, 56}, pcs = {1, 3, 1, 3, 7, 9, 7, 9};
        for (int k = 0; k < 4; k++)
            if (p.s[need[2 * k]] != pcs[2 * k] || p.s[need[2 * k + 1]] != pcs[2 * k + 1]) p.cs &= ~(1 << k);
        if (t.length > 3 && t[3].matches("[a-h][36]")) p.ep = t[3].charAt(0) - 'a' + 8 * (t[3].charAt(1) - '1');
        p.fixEp();
        if (t.length > 5) {
            p.hm = Integer.parseInt(t[4]);
            p.c = Math.max(1, Integer.parseInt(t[5]));
        }
        if (f.att(p, p.b(!p.a), p.a, null)) throw new IllegalArgumentException("side not to move is in check: " + fen);
        return p;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        for (int y = 7; y >= 0; y--) {
            int gap = 0;
            for (int x = 0; x < 8; x++) {
                int p = s[x + 8 * y];
                if (p == 0) gap++;
                else {
                    if (gap > 0) b.append(gap);
                    gap = 0;
                    b.append(h.symbols[p]);
                }
            }
            if (gap > 0) b.append(gap);
            if (y > 0) b.append('/');
        }
        b.append(a ? " w " : " b ");
        for (int k = 0; k < 4; k++) if ((cs & 1 << k) != 0) b.append("KQkq".charAt(k));
        return b.append(cs == 0 ? "- " : " ").append(ep < 0 ? "-" : k.a(ep)).append(' ').append(hm).append(' ').append(c).toString();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof i)) return false;
        i p = (i) o;
        return a == p.a && cs == p.cs && ep == p.ep && Arrays.equals(s, p.s);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(s) * 31 + (a ? 1 : 0) + cs * 2 + ep * 64;
    }
}
