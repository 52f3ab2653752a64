// Stands in for the chess library's move generator (legal and pseudo-legal moves, check and attack tests).
package org.petero.droidfish.gamelogic;

import java.util.ArrayList;

public class MoveGen {
    public static final MoveGen instance = new MoveGen();
    private static final int[] KX = {1, 2, 2, 1, -1, -2, -2, -1}, KY = {2, 1, -1, -2, -2, -1, 1, 2};
    private static final int[] DX = {1, -1, 0, 0, 1, 1, -1, -1}, DY = {0, 0, 1, -1, 1, -1, 1, -1};

    public ArrayList<Move> legalMoves(Position pos) {
        Position p = new Position(pos);
        ArrayList<Move> l = new ArrayList<Move>();
        for (Move m : pseudoLegalMoves(p)) if (legal(p, m)) l.add(m);
        return l;
    }

    public ArrayList<Move> pseudoLegalMoves(Position pos) {
        ArrayList<Move> l = new ArrayList<Move>();
        gen(pos, l, false);
        return l;
    }

    public static boolean inCheck(Position p) {
        int k = p.getKingSq(p.whiteMove);
        return k >= 0 && att(p, k, !p.whiteMove, null);
    }

    // Squares of the pieces of colour !white attacking sq, seen with the king of colour white taken off.
    public static ArrayList<Integer> attackers(Position pos, int sq, boolean white) {
        Position p = new Position(pos);
        if (p.getKingSq(white) >= 0) p.squares[p.getKingSq(white)] = 0;
        ArrayList<Integer> l = new ArrayList<Integer>();
        att(p, sq, !white, l);
        return l;
    }

    // Makes and unmakes m on p; true when the mover's king is then safe.
    static boolean legal(Position p, Move m) {
        UndoInfo u = new UndoInfo();
        p.makeMove(m, u);
        int k = p.getKingSq(!p.whiteMove);
        boolean ok = k < 0 || !att(p, k, p.whiteMove, null);
        p.unMakeMove(m, u);
        return ok;
    }

    private static boolean hit(ArrayList<Integer> out, int sq) {
        if (out == null) return true;
        out.add(sq);
        return false;
    }

    // Is sq attacked by the side byWhite? With out != null, collects every attacker instead.
    static boolean att(Position p, int sq, boolean byWhite, ArrayList<Integer> out) {
        int x = sq & 7, y = sq >> 3, off = byWhite ? 0 : 6, py = y + (byWhite ? -1 : 1);
        for (int dx = -1; dx <= 1 && py >= 0 && py < 8; dx += 2) {
            int t = x + dx + 8 * py;
            if (x + dx >= 0 && x + dx < 8 && p.squares[t] == 6 + off && hit(out, t)) return true;
        }
        for (int d = 0; d < 8; d++) {
            int nx = x + KX[d], ny = y + KY[d];
            if (nx >= 0 && nx < 8 && ny >= 0 && ny < 8 && p.squares[nx + 8 * ny] == 5 + off && hit(out, nx + 8 * ny)) return true;
            nx = x + DX[d];
            ny = y + DY[d];
            if (nx >= 0 && nx < 8 && ny >= 0 && ny < 8 && p.squares[nx + 8 * ny] == 1 + off && hit(out, nx + 8 * ny)) return true;
            while (nx >= 0 && nx < 8 && ny >= 0 && ny < 8) {
                int q = p.squares[nx + 8 * ny];
                if (q != 0) {
                    if ((q == 2 + off || q == (d < 4 ? 3 : 4) + off) && hit(out, nx + 8 * ny)) return true;
                    break;
                }
                nx += DX[d];
                ny += DY[d];
            }
        }
        return out != null && !out.isEmpty();
    }

    // Pseudo-legal moves of the side to move (castling only when not out of or through check).
    static void gen(Position p, ArrayList<Move> l, boolean capsOnly) {
        boolean w = p.whiteMove;
        for (int sq = 0; sq < 64; sq++) {
            int pc = p.squares[sq];
            if (pc == 0 || (pc <= 6) != w) continue;
            int t = w ? pc : pc - 6, x = sq & 7, y = sq >> 3;
            if (t == 6) {
                int ny = y + (w ? 1 : -1), to = sq + (w ? 8 : -8);
                if (p.squares[to] == 0) {
                    if (ny == 0 || ny == 7 || !capsOnly) add(l, sq, to, ny, w);
                    int two = to + (w ? 8 : -8);
                    if (!capsOnly && y == (w ? 1 : 6) && p.squares[two] == 0) l.add(new Move(sq, two, 0));
                }
                for (int dx = -1; dx <= 1; dx += 2) {
                    if (x + dx < 0 || x + dx > 7) continue;
                    int q = p.squares[to + dx];
                    if ((q != 0 && (q <= 6) != w) || to + dx == p.ep) add(l, sq, to + dx, ny, w);
                }
            } else if (t == 5 || t == 1) {
                int[] ox = t == 5 ? KX : DX, oy = t == 5 ? KY : DY;
                for (int d = 0; d < 8; d++) {
                    int nx = x + ox[d], ny = y + oy[d];
                    if (nx >= 0 && nx < 8 && ny >= 0 && ny < 8) target(p, l, sq, nx + 8 * ny, w, capsOnly);
                }
                if (t == 1 && !capsOnly && sq == (w ? 4 : 60)) castle(p, l, sq, w);
            } else {
                for (int d = t == 4 ? 4 : 0; d < (t == 3 ? 4 : 8); d++) {
                    int nx = x + DX[d], ny = y + DY[d];
                    while (nx >= 0 && nx < 8 && ny >= 0 && ny < 8 && target(p, l, sq, nx + 8 * ny, w, capsOnly)) {
                        nx += DX[d];
                        ny += DY[d];
                    }
                }
            }
        }
    }

    // Adds the move to an empty or enemy square; true when the square was empty (a slider goes on).
    private static boolean target(Position p, ArrayList<Move> l, int from, int to, boolean w, boolean capsOnly) {
        int q = p.squares[to];
        if (q == 0) {
            if (!capsOnly) l.add(new Move(from, to, 0));
            return true;
        }
        if ((q <= 6) != w) l.add(new Move(from, to, 0));
        return false;
    }

    private static void add(ArrayList<Move> l, int from, int to, int ny, boolean w) {
        if (ny != 0 && ny != 7) {
            l.add(new Move(from, to, 0));
            return;
        }
        for (int q = 0; q < 4; q++) l.add(new Move(from, to, (w ? 2 : 8) + q));
    }

    private static void castle(Position p, ArrayList<Move> l, int k, boolean w) {
        int rook = w ? 3 : 9, bits = w ? p.cs : p.cs >> 2;
        if (att(p, k, !w, null)) return;
        if ((bits & 1) != 0 && p.squares[k + 1] == 0 && p.squares[k + 2] == 0 && p.squares[k + 3] == rook
                && !att(p, k + 1, !w, null) && !att(p, k + 2, !w, null)) l.add(new Move(k, k + 2, 0));
        if ((bits & 2) != 0 && p.squares[k - 1] == 0 && p.squares[k - 2] == 0 && p.squares[k - 3] == 0 && p.squares[k - 4] == rook
                && !att(p, k - 1, !w, null) && !att(p, k - 2, !w, null)) l.add(new Move(k, k - 2, 0));
    }
}
