// Stands in for the chess library's game controller: game and history, rules, saving, computer opponent.
package org.a.a.c;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import org.a.a.c.b_2.b_3;
import org.a.a.c_2;

public class d {
    private static final String START = "rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq - 0 1";
    private final c_2 gui;
    private int mode = 1, strength = 1000, thinkMs = 500, gen;
    private i start = i.fen(START), cur = new i(start);
    private final ArrayList<e> moves = new ArrayList<e>();
    private final ArrayList<i> before = new ArrayList<i>(); // the position before each move
    private b_3 state = b_3.ALIVE;
    private e promo;
    private boolean started, shut, paused, thinking;
    private S search, hint;

    public d(c_2 gui) {
        this.gui = gui;
    }

    public synchronized void a(String engine, int strength) {
        this.strength = Math.max(0, Math.min(1000, strength));
    }

    public synchronized void a(org.a.a.d gameMode, m tc) {
        mode = gameMode.mode;
        if (tc != null) thinkMs = Math.max(100, Math.min(700, tc.time / Math.max(1, tc.moves)));
        reset(i.fen(START));
    }

    public synchronized void a(String fen) {
        reset(i.fen(fen));
    }

    public synchronized void a(byte[] data, int version) throws IOException {
        if (version != 4 || data == null) throw new IOException("unsupported saved game");
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        if (!"chess".equals(in.readUTF()) || in.readInt() != 4) throw new IOException("not a saved game");
        i first = i.fen(in.readUTF()), p = new i(first);
        ArrayList<e> ms = new ArrayList<e>();
        ArrayList<i> bs = new ArrayList<i>();
        for (int cnt = in.readInt(); cnt > 0; cnt--) {
            e mv = find(p, in.readByte(), in.readByte(), in.readByte());
            if (mv == null) throw new IOException("illegal move in saved game");
            bs.add(new i(p));
            p.a(mv, new n());
            ms.add(mv);
        }
        if (in.read() != -1) throw new IOException("trailing data in saved game");
        reset(first);
        cur = p;
        moves.addAll(ms);
        before.addAll(bs);
        state = status();
    }

    public synchronized byte[] c() {
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            DataOutputStream o = new DataOutputStream(bo);
            o.writeUTF("chess");
            o.writeInt(4);
            o.writeUTF(start.toString());
            o.writeInt(moves.size());
            for (e mv : moves) {
                o.writeByte(mv.a);
                o.writeByte(mv.b);
                o.writeByte(mv.c);
            }
            return bo.toByteArray();
        } catch (IOException x) {
            throw new IllegalStateException(x);
        }
    }

    public synchronized void a() {
        pushLater();
    }

    public synchronized void b() {
        pushLater();
    }

    public synchronized void a(boolean pause) {
        paused = pause;
        think();
    }

    public synchronized void i() {
        shut = true;
        abort();
    }

    public synchronized boolean d() {
        return started && !shut && !thinking && state == b_3.ALIVE && human(cur.a);
    }

    public synchronized boolean e() {
        return f.c(cur);
    }

    public synchronized e l() {
        return moves.isEmpty() ? null : new e(moves.get(moves.size() - 1));
    }

    public synchronized void a(e move) {
        if (!d()) return;
        e mv = find(cur, move.a, move.b, move.c);
        if (mv == null) mv = move.c == 0 ? find(cur, move.a, move.b, cur.a ? 2 : 8) : null;
        if (mv == null) {
            gui.b(move);
        } else if (mv.c != 0 && move.c == 0) {
            promo = mv;
            gui.a(cur.a);
        } else {
            play(mv);
        }
    }

    public synchronized void a(int choice) {
        if (promo == null || !d()) return;
        e mv = promo;
        promo = null;
        play(new e(mv.a, mv.b, (cur.a ? 2 : 8) + Math.max(0, Math.min(3, choice))));
    }

    public synchronized void f() {
        promo = null;
        if (!started || shut || moves.isEmpty()) return;
        int back = 1;
        while (mode != 3 && back < moves.size() && !human(before.get(moves.size() - back).a)) back++;
        int at = moves.size() - back;
        if (!human(before.get(at).a)) return;
        abort();
        e undone = moves.get(at);
        cur = before.get(at);
        while (moves.size() > at) {
            moves.remove(moves.size() - 1);
            before.remove(before.size() - 1);
        }
        state = status();
        gui.b(new i(cur), new e(undone), false);
        show();
    }

    public synchronized boolean k() {
        if (!d()) return false;
        final int g = gen;
        final S s = hint = new S(4, 0, 500);
        final i p = new i(cur);
        spawn("chess-hint", new Runnable() {
            public void run() {
                final e best = s.best(p);
                synchronized (d.this) {
                    if (shut) return;
                    gui.a(new Runnable() {
                        public void run() {
                            synchronized (d.this) {
                                if (!shut) gui.a(g == gen ? best : (e) null);
                            }
                        }
                    });
                }
            }
        });
        return true;
    }

    private boolean human(boolean whiteMove) {
        return mode == 3 || (mode == 1) == whiteMove;
    }

    private static e find(i p, int from, int to, int promote) {
        for (e mv : f.a.a(p)) if (mv.a == from && mv.b == to && mv.c == promote) return mv;
        return null;
    }

    private void reset(i p) {
        abort();
        started = false;
        start = p;
        cur = new i(p);
        moves.clear();
        before.clear();
        state = status();
    }

    // Ends any search and makes results already under way stale.
    private void abort() {
        gen++;
        thinking = false;
        promo = null;
        if (search != null) search.stop = true;
        if (hint != null) hint.stop = true;
        search = hint = null;
    }

    private void pushLater() {
        if (shut) return;
        gui.a(new Runnable() {
            public void run() {
                synchronized (d.this) {
                    if (shut) return;
                    started = true;
                    show();
                }
            }
        });
    }

    private void show() {
        gui.a(new i(cur), "", new ArrayList<e>());
        c_2.a_2 st = new c_2.a_2();
        st.a = state;
        gui.a(st);
        think();
    }

    private void play(e mv) {
        abort();
        i prev = new i(cur);
        before.add(prev);
        cur.a(mv, new n());
        moves.add(mv);
        state = status();
        gui.b(new i(prev), new e(mv), true);
        show();
    }

    // Starts the computer's search when it is its turn.
    private void think() {
        if (!started || shut || paused || thinking || state != b_3.ALIVE || human(cur.a)) return;
        thinking = true;
        final int g = gen;
        final S s = search = new S(1 + strength / 250, (1000 - strength) * 3 / 10, thinkMs);
        final i p = new i(cur);
        spawn("chess-engine", new Runnable() {
            public void run() {
                final e best = s.best(p);
                synchronized (d.this) {
                    if (shut || g != gen) return;
                    gui.a(new Runnable() {
                        public void run() {
                            synchronized (d.this) {
                                if (shut || g != gen) return;
                                thinking = false;
                                search = null;
                                if (best != null) play(best);
                            }
                        }
                    });
                }
            }
        });
    }

    private static void spawn(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    private b_3 status() {
        boolean w = cur.a;
        if (f.a.a(cur).isEmpty())
            return f.c(cur) ? (w ? b_3.BLACK_MATE : b_3.WHITE_MATE) : (w ? b_3.WHITE_STALEMATE : b_3.BLACK_STALEMATE);
        int minors = 0, light = 0, dark = 0;
        for (int sq = 0; sq < 64; sq++) {
            int t = cur.s[sq] > 6 ? cur.s[sq] - 6 : cur.s[sq];
            if (t == 2 || t == 3 || t == 6) minors = 99;
            if (t == 4 || t == 5) minors++;
            if (t == 4 && ((sq & 7) + (sq >> 3)) % 2 == 0) dark++;
            if (t == 4 && ((sq & 7) + (sq >> 3)) % 2 == 1) light++;
        }
        if (minors <= 1 || (minors == dark || minors == light)) return b_3.DRAW_NO_MATE;
        if (cur.hm >= 100) return b_3.DRAW_50;
        int seen = 1;
        for (i p : before) if (p.equals(cur)) seen++;
        return seen >= 3 ? b_3.DRAW_REP : b_3.ALIVE;
    }

    // Alpha-beta search with quiescence; depth, random root noise (centipawns) and time limit set by the caller.
    static final class S {
        private static final int MATE = 100000, INF = 1000000;
        private static final int[] VAL = {0, 0, 900, 500, 330, 320, 100};
        private final int depth, noise;
        private final long deadline;
        volatile boolean stop;
        private boolean out;
        private long nodes;

        S(int depth, int noise, int ms) {
            this.depth = depth;
            this.noise = noise;
            deadline = System.currentTimeMillis() + ms;
        }

        e best(i p) {
            ArrayList<e> root = f.a.a(p);
            if (root.isEmpty()) return null;
            Random rnd = new Random();
            HashMap<e, Integer> bonus = new HashMap<e, Integer>();
            for (e mv : root) bonus.put(mv, noise > 0 ? rnd.nextInt(noise + 1) : 0);
            order(p, root);
            e best = root.get(0);
            for (int dp = 1; dp <= depth && !out; dp++) {
                int alpha = -INF;
                e cand = null;
                for (e mv : root) {
                    int bn = bonus.get(mv);
                    n u = new n();
                    p.a(mv, u);
                    int sc = -ab(p, dp - 1, -INF, bn - alpha, 1) + bn;
                    p.b(mv, u);
                    if (out) break;
                    if (sc > alpha) {
                        alpha = sc;
                        cand = mv;
                    }
                }
                if (cand != null) {
                    best = cand;
                    root.remove(cand);
                    root.add(0, cand);
                }
                if (alpha > MATE - 1000) break;
            }
            return new e(best);
        }

        private int ab(i p, int dp, int alpha, int beta, int ply) {
            if (dp <= 0) return qs(p, alpha, beta, ply, 0);
            if (tick()) return 0;
            ArrayList<e> ms = new ArrayList<e>();
            f.gen(p, ms, false);
            order(p, ms);
            int best = -INF;
            for (e mv : ms) {
                if (!f.legal(p, mv)) continue;
                n u = new n();
                p.a(mv, u);
                int sc = -ab(p, dp - 1, -beta, -alpha, ply + 1);
                p.b(mv, u);
                if (out) return 0;
                if (sc > best) best = sc;
                if (sc > alpha) alpha = sc;
                if (alpha >= beta) break;
            }
            return best > -INF ? best : f.c(p) ? -MATE + ply : 0;
        }

        // Captures and promotions; in check (first plies only) every evasion, so a mate is seen.
        private int qs(i p, int alpha, int beta, int ply, int qd) {
            if (tick()) return 0;
            boolean chk = qd < 3 && f.c(p);
            int best = chk ? -INF : eval(p);
            if (best >= beta) return best;
            if (best > alpha) alpha = best;
            ArrayList<e> ms = new ArrayList<e>();
            f.gen(p, ms, !chk);
            order(p, ms);
            boolean any = false;
            for (e mv : ms) {
                if (!f.legal(p, mv)) continue;
                any = true;
                n u = new n();
                p.a(mv, u);
                int sc = -qs(p, -beta, -alpha, ply + 1, qd + 1);
                p.b(mv, u);
                if (out) return 0;
                if (sc > best) best = sc;
                if (sc > alpha) alpha = sc;
                if (alpha >= beta) break;
            }
            return chk && !any ? -MATE + ply : best;
        }

        private boolean tick() {
            if ((++nodes & 1023) == 0 && (stop || System.currentTimeMillis() > deadline)) out = true;
            return out;
        }

        // Most valuable victim first, then least valuable attacker; promotions early.
        private static void order(i p, ArrayList<e> ms) {
            for (e mv : ms) {
                int v = p.s[mv.b], a = p.s[mv.a];
                int score = (v == 0 ? 0 : 10 * VAL[v > 6 ? v - 6 : v] - VAL[a > 6 ? a - 6 : a] / 10 + 1000) + (mv.c != 0 ? VAL[mv.c > 6 ? mv.c - 6 : mv.c] : 0);
                mv.key = score;
            }
            ms.sort((x, y) -> Integer.compare(y.key, x.key));
        }

        // Static evaluation for the side to move: material, centre, pawn advance, king shelter or activity.
        private static int eval(i p) {
            int sc = 0, heavy = 0;
            for (int sq = 0; sq < 64; sq++) {
                int t = p.s[sq] > 6 ? p.s[sq] - 6 : p.s[sq];
                if (t >= 2 && t <= 5) heavy += VAL[t];
            }
            boolean end = heavy <= 2600;
            int wm = 0, bm = 0;
            for (int sq = 0; sq < 64; sq++) {
                int pc = p.s[sq];
                if (pc == 0) continue;
                boolean w = pc <= 6;
                int t = w ? pc : pc - 6, x = sq & 7, y = sq >> 3, ry = w ? y : 7 - y;
                int cen = 7 - (Math.abs(2 * x - 7) + Math.abs(2 * y - 7)) / 2;
                int v = VAL[t];
                if (t == 6) v += 6 * (ry - 1) + (ry == 6 ? 40 : 0) + (x == 3 || x == 4 ? 2 * ry : 0);
                else if (t == 5) v += 5 * cen - (ry == 0 ? 10 : 0);
                else if (t == 4) v += 3 * cen - (ry == 0 ? 5 : 0);
                else if (t == 3) v += ry == 6 ? 20 : 0;
                else if (t == 2) v += 2 * cen;
                else v += end ? 8 * cen : (ry == 0 ? 10 : 0) - 4 * cen;
                if (w) wm += VAL[t];
                else bm += VAL[t];
                sc += w ? v : -v;
            }
            if (end && Math.abs(wm - bm) >= 300) {
                boolean strong = wm > bm;
                int weak = strong ? p.bk : p.wk, own = strong ? p.wk : p.bk;
                int wc = 7 - (Math.abs(2 * (weak & 7) - 7) + Math.abs(2 * (weak >> 3) - 7)) / 2;
                int dist = Math.abs((weak & 7) - (own & 7)) + Math.abs((weak >> 3) - (own >> 3));
                int mop = 12 * (6 - wc) + 6 * (14 - dist);
                sc += strong ? mop : -mop;
            }
            return p.a ? sc : -sc;
        }
    }
}
