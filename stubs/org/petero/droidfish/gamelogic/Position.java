// Stands in for the chess library's position (board, side to move, castling, en passant, counters, FEN).
package org.petero.droidfish.gamelogic;

import java.util.Arrays;

public class Position {
    final int[] squares = new int[64];
    public boolean whiteMove = true;
    public int fullMoveCounter = 1;
    int cs, ep = -1, hm, wk = -1, bk = -1; // castling bits: 1 white short, 2 white long, 4 black short, 8 black long

    public Position() {
    }

    public Position(Position o) {
        System.arraycopy(o.squares, 0, squares, 0, 64);
        whiteMove = o.whiteMove;
        fullMoveCounter = o.fullMoveCounter;
        cs = o.cs;
        ep = o.ep;
        hm = o.hm;
        wk = o.wk;
        bk = o.bk;
    }

    public int getPiece(int sq) {
        return squares[sq];
    }

    public int getKingSq(boolean white) {
        return white ? wk : bk;
    }

    public static int getX(int sq) {
        return sq & 7;
    }

    public static int getY(int sq) {
        return sq >> 3;
    }

    public static int getSquare(int x, int y) {
        return x + 8 * y;
    }

    public void setWhiteMove(boolean white) {
        whiteMove = white;
    }

    private void put(int sq, int p) {
        squares[sq] = p;
        if (p == 1) wk = sq;
        else if (p == 7) bk = sq;
    }

    private static int rights(int sq) {
        return sq == 0 ? 2 : sq == 7 ? 1 : sq == 4 ? 3 : sq == 56 ? 8 : sq == 63 ? 4 : sq == 60 ? 12 : 0;
    }

    // Keeps an en-passant square only when a pawn of the side to move can take on it.
    private void fixEp() {
        if (ep < 0) return;
        int v = ep + (whiteMove ? -8 : 8), pawn = whiteMove ? 6 : 12, x = ep & 7;
        if (!((x > 0 && squares[v - 1] == pawn) || (x < 7 && squares[v + 1] == pawn))) ep = -1;
    }

    public void makeMove(Move m, UndoInfo u) {
        int p = squares[m.from];
        u.cap = squares[m.to];
        u.cs = cs;
        u.ep = ep;
        u.hm = hm;
        u.epc = false;
        boolean pawn = p == 6 || p == 12;
        hm = pawn || u.cap != 0 ? 0 : hm + 1;
        if (pawn && m.to == ep && (m.from & 7) != (m.to & 7)) {
            int v = m.to + (p == 6 ? -8 : 8);
            u.cap = squares[v];
            squares[v] = 0;
            u.epc = true;
        }
        squares[m.from] = 0;
        put(m.to, m.promoteTo != 0 ? m.promoteTo : p);
        if ((p == 1 || p == 7) && Math.abs(m.to - m.from) == 2) {
            int r = m.to > m.from ? m.from + 3 : m.from - 4;
            squares[(m.from + m.to) / 2] = squares[r];
            squares[r] = 0;
        }
        cs &= ~(rights(m.from) | rights(m.to));
        ep = pawn && Math.abs(m.to - m.from) == 16 ? (m.from + m.to) / 2 : -1;
        if (!whiteMove) fullMoveCounter++;
        whiteMove = !whiteMove;
        fixEp();
    }

    public void unMakeMove(Move m, UndoInfo u) {
        whiteMove = !whiteMove;
        if (!whiteMove) fullMoveCounter--;
        int p = m.promoteTo != 0 ? (whiteMove ? 6 : 12) : squares[m.to];
        put(m.from, p);
        squares[m.to] = u.epc ? 0 : u.cap;
        if (u.epc) squares[m.to + (whiteMove ? -8 : 8)] = u.cap;
        if ((p == 1 || p == 7) && Math.abs(m.to - m.from) == 2) {
            int r = m.to > m.from ? m.from + 3 : m.from - 4;
            squares[r] = squares[(m.from + m.to) / 2];
            squares[(m.from + m.to) / 2] = 0;
        }
        cs = u.cs;
        ep = u.ep;
        hm = u.hm;
    }

    /**
     * The library parses FEN in TextIO.readFEN, which throws ChessParseError; this parser throws
     * IllegalArgumentException instead.
     */
    static Position fen(String fen) {
        String[] t = fen.trim().split("\\s+");
        Position p = new Position();
        int x = 0, y = 7, kings = 0;
        for (char ch : t[0].toCharArray()) {
            int pc = new String(Piece.symbols).indexOf(ch);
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
        p.whiteMove = t.length < 2 || !t[1].equals("b");
        for (int k = 0; t.length > 2 && k < 4; k++)
            if (t[2].indexOf("KQkq".charAt(k)) >= 0) p.cs |= 1 << k;
        int[] need = {4, 7, 4, 0, 60, 63, 60, 56}, pcs = {1, 3, 1, 3, 7, 9, 7, 9};
        for (int k = 0; k < 4; k++)
            if (p.squares[need[2 * k]] != pcs[2 * k] || p.squares[need[2 * k + 1]] != pcs[2 * k + 1]) p.cs &= ~(1 << k);
        if (t.length > 3 && t[3].matches("[a-h][36]")) p.ep = t[3].charAt(0) - 'a' + 8 * (t[3].charAt(1) - '1');
        p.fixEp();
        if (t.length > 5) {
            p.hm = Integer.parseInt(t[4]);
            p.fullMoveCounter = Math.max(1, Integer.parseInt(t[5]));
        }
        if (MoveGen.att(p, p.getKingSq(!p.whiteMove), p.whiteMove, null)) throw new IllegalArgumentException("side not to move is in check: " + fen);
        return p;
    }

    /**
     * Gives FEN text here; the library's Position.toString prints an ASCII board, and FEN comes
     * from TextIO.toFEN.
     */
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        for (int y = 7; y >= 0; y--) {
            int gap = 0;
            for (int x = 0; x < 8; x++) {
                int p = squares[x + 8 * y];
                if (p == 0) gap++;
                else {
                    if (gap > 0) b.append(gap);
                    gap = 0;
                    b.append(Piece.symbols[p]);
                }
            }
            if (gap > 0) b.append(gap);
            if (y > 0) b.append('/');
        }
        b.append(whiteMove ? " w " : " b ");
        for (int k = 0; k < 4; k++) if ((cs & 1 << k) != 0) b.append("KQkq".charAt(k));
        return b.append(cs == 0 ? "- " : " ").append(ep < 0 ? "-" : TextIO.squareToString(ep)).append(' ').append(hm).append(' ').append(fullMoveCounter).toString();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Position)) return false;
        Position p = (Position) o;
        return whiteMove == p.whiteMove && cs == p.cs && ep == p.ep && Arrays.equals(squares, p.squares);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(squares) * 31 + (whiteMove ? 1 : 0) + cs * 2 + ep * 64;
    }
}
