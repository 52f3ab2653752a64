// Stands in for the chess library's game controller: game and history, rules, saving, computer opponent.
package org.petero.droidfish.gamelogic;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import org.petero.droidfish.gamelogic.Game.GameState;
import org.petero.droidfish.GUIInterface;
import org.petero.droidfish.GameMode;

public class DroidChessController {
    private static final String START = "rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq - 0 1";
    private final GUIInterface gui;
    private int mode = 1, strength = 1000, thinkMs = 500, gen;
    private Position start = Position.fen(START), cur = new Position(start);
    private final ArrayList<Move> moves = new ArrayList<Move>();
    private final ArrayList<Position> before = new ArrayList<Position>(); // the position before each move
    private GameState state = GameState.ALIVE;
    private Move promo;
    private boolean started, shut, paused, thinking;
    private Search search, hint;

    public DroidChessController(GUIInterface gui) {
        this.gui = gui;
    }

    /**
     * The engine name is ignored, and strength only sets the depth and noise of the built-in
     * search below; DroidFish's controller uses the name to pick which engine to run.
     */
    public synchronized void setEngineStrength(String engine, int strength) {
        this.strength = Math.max(0, Math.min(1000, strength));
    }

    public synchronized void newGame(GameMode gameMode, TimeControlData tc) {
        mode = gameMode.mode;
        // Only a thinking time per move comes from the time control, clamped to 100..700 (tc.time
        // 60000 over 40 moves gives 1500, so 700); no clock is kept or reported through
        // setRemainingTime, unlike DroidFish, which tracks each side's remaining time.
        if (tc != null) thinkMs = Math.max(100, Math.min(700, tc.time / Math.max(1, tc.moves)));
        reset(Position.fen(START));
    }

    public synchronized void setFENOrPGN(String fen) {
        // The text goes only to Position.fen; DroidFish's controller also accepts PGN here.
        reset(Position.fen(fen));
    }

    public synchronized void fromByteArray(byte[] data, int version) throws IOException {
        // Accepts only the layout written by toByteArray: the tag, the number 4, the start FEN,
        // then three bytes per move. DroidFish saves its whole game tree, variations included, so
        // such data fails the tag check.
        if (version != 4 || data == null) throw new IOException("unsupported saved game");
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        if (!"chess".equals(in.readUTF()) || in.readInt() != 4) throw new IOException("not a saved game");
        Position first = Position.fen(in.readUTF()), p = new Position(first);
        ArrayList<Move> ms = new ArrayList<Move>();
        ArrayList<Position> bs = new ArrayList<Position>();
        for (int cnt = in.readInt(); cnt > 0; cnt--) {
            Move mv = find(p, in.readByte(), in.readByte(), in.readByte());
            if (mv == null) throw new IOException("illegal move in saved game");
            bs.add(new Position(p));
            p.makeMove(mv, new UndoInfo());
            ms.add(mv);
        }
        if (in.read() != -1) throw new IOException("trailing data in saved game");
        reset(first);
        cur = p;
        moves.addAll(ms);
        before.addAll(bs);
        state = status();
    }

    public synchronized byte[] toByteArray() {
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            DataOutputStream o = new DataOutputStream(bo);
            o.writeUTF("chess");
            o.writeInt(4);
            o.writeUTF(start.toString());
            o.writeInt(moves.size());
            for (Move mv : moves) {
                o.writeByte(mv.from);
                o.writeByte(mv.to);
                o.writeByte(mv.promoteTo);
            }
            return bo.toByteArray();
        } catch (IOException x) {
            throw new IllegalStateException(x);
        }
    }

    public synchronized void startGame() {
        pushLater();
    }

    public synchronized void updateGUI() {
        pushLater();
    }

    public synchronized void setGuiPaused(boolean pause) {
        paused = pause;
        think();
    }

    public synchronized void shutdownEngine() {
        shut = true;
        abort();
    }

    public synchronized boolean humansTurn() {
        return started && !shut && !thinking && state == GameState.ALIVE && human(cur.whiteMove);
    }

    public synchronized boolean inCheck() {
        return MoveGen.inCheck(cur);
    }

    public synchronized Move getLastMove() {
        return moves.isEmpty() ? null : new Move(moves.get(moves.size() - 1));
    }

    public synchronized void makeHumanMove(Move move) {
        if (!humansTurn()) return;
        Move mv = find(cur, move.from, move.to, move.promoteTo);
        if (mv == null) mv = move.promoteTo == 0 ? find(cur, move.from, move.to, cur.whiteMove ? 2 : 8) : null;
        if (mv == null) {
            gui.reportInvalidMove(move);
        } else if (mv.promoteTo != 0 && move.promoteTo == 0) {
            promo = mv;
            gui.requestPromotePiece(cur.whiteMove);
        } else {
            play(mv);
        }
    }

    public synchronized void reportPromotePiece(int choice) {
        if (promo == null || !humansTurn()) return;
        Move mv = promo;
        promo = null;
        play(new Move(mv.from, mv.to, (cur.whiteMove ? 2 : 8) + Math.max(0, Math.min(3, choice))));
    }

    /**
     * Undone moves are discarded and cannot be redone, whereas DroidFish keeps them in its game
     * tree for redo.
     */
    public synchronized void undoMove() {
        promo = null;
        if (!started || shut || moves.isEmpty()) return;
        int back = 1;
        while (mode != 3 && back < moves.size() && !human(before.get(moves.size() - back).whiteMove)) back++;
        int at = moves.size() - back;
        if (!human(before.get(at).whiteMove)) return;
        abort();
        Move undone = moves.get(at);
        cur = before.get(at);
        while (moves.size() > at) {
            moves.remove(moves.size() - 1);
            before.remove(before.size() - 1);
        }
        state = status();
        gui.setAnimMove(new Position(cur), new Move(undone), false);
        show();
    }

    public synchronized boolean requestHint() {
        if (!humansTurn()) return false;
        final int g = gen;
        final Search s = hint = new Search(4, 0, 500);
        final Position p = new Position(cur);
        spawn("chess-hint", new Runnable() {
            public void run() {
                final Move best = s.best(p);
                synchronized (DroidChessController.this) {
                    if (shut) return;
                    gui.runOnUIThread(new Runnable() {
                        public void run() {
                            synchronized (DroidChessController.this) {
                                if (!shut) gui.reportHint(g == gen ? best : (Move) null);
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

    private static Move find(Position p, int from, int to, int promote) {
        for (Move mv : MoveGen.instance.legalMoves(p)) if (mv.from == from && mv.to == to && mv.promoteTo == promote) return mv;
        return null;
    }

    private void reset(Position p) {
        abort();
        started = false;
        start = p;
        cur = new Position(p);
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
        gui.runOnUIThread(new Runnable() {
            public void run() {
                synchronized (DroidChessController.this) {
                    if (shut) return;
                    started = true;
                    show();
                }
            }
        });
    }

    private void show() {
        gui.setPosition(new Position(cur), "", new ArrayList<Move>());
        GUIInterface.GameStatus st = new GUIInterface.GameStatus();
        st.state = state;
        gui.setStatus(st);
        think();
    }

    private void play(Move mv) {
        abort();
        Position prev = new Position(cur);
        before.add(prev);
        cur.makeMove(mv, new UndoInfo());
        moves.add(mv);
        state = status();
        gui.setAnimMove(new Position(prev), new Move(mv), true);
        show();
    }

    // Starts the computer's search when it is its turn.
    private void think() {
        if (!started || shut || paused || thinking || state != GameState.ALIVE || human(cur.whiteMove)) return;
        thinking = true;
        final int g = gen;
        // The reply comes from the built-in Search rather than an external UCI engine as in
        // DroidFish: depth 1 + strength/250 and up to (1000 - strength)*3/10 centipawns of root
        // noise, so strength 1000 gives depth 5 with no noise, and strength 0 gives depth 1 with
        // up to 300.
        final Search s = search = new Search(1 + strength / 250, (1000 - strength) * 3 / 10, thinkMs);
        final Position p = new Position(cur);
        spawn("chess-engine", new Runnable() {
            public void run() {
                final Move best = s.best(p);
                synchronized (DroidChessController.this) {
                    if (shut || g != gen) return;
                    gui.runOnUIThread(new Runnable() {
                        public void run() {
                            synchronized (DroidChessController.this) {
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

    private GameState status() {
        boolean w = cur.whiteMove;
        if (MoveGen.instance.legalMoves(cur).isEmpty())
            return MoveGen.inCheck(cur) ? (w ? GameState.BLACK_MATE : GameState.WHITE_MATE) : (w ? GameState.WHITE_STALEMATE : GameState.BLACK_STALEMATE);
        int minors = 0, light = 0, dark = 0;
        for (int sq = 0; sq < 64; sq++) {
            int t = cur.squares[sq] > 6 ? cur.squares[sq] - 6 : cur.squares[sq];
            if (t == 2 || t == 3 || t == 6) minors = 99;
            if (t == 4 || t == 5) minors++;
            if (t == 4 && ((sq & 7) + (sq >> 3)) % 2 == 0) dark++;
            if (t == 4 && ((sq & 7) + (sq >> 3)) % 2 == 1) light++;
        }
        if (minors <= 1 || (minors == dark || minors == light)) return GameState.DRAW_NO_MATE;
        // Draws by the fifty-move rule and by threefold repetition end the game here
        // automatically; in DroidFish a player reaches them by claiming the draw.
        if (cur.hm >= 100) return GameState.DRAW_50;
        int seen = 1;
        for (Position p : before) if (p.equals(cur)) seen++;
        return seen >= 3 ? GameState.DRAW_REP : GameState.ALIVE;
    }

    // Alpha-beta search with quiescence; depth, random root noise (centipawns) and time limit set by the caller.
    static final class Search {
        private static final int MATE = 100000, INF = 1000000;
        private static final int[] VAL = {0, 0, 900, 500, 330, 320, 100};
        private final int depth, noise;
        private final long deadline;
        volatile boolean stop;
        private boolean out;
        private long nodes;

        Search(int depth, int noise, int ms) {
            this.depth = depth;
            this.noise = noise;
            deadline = System.currentTimeMillis() + ms;
        }

        Move best(Position p) {
            ArrayList<Move> root = MoveGen.instance.legalMoves(p);
            if (root.isEmpty()) return null;
            Random rnd = new Random();
            HashMap<Move, Integer> bonus = new HashMap<Move, Integer>();
            for (Move mv : root) bonus.put(mv, noise > 0 ? rnd.nextInt(noise + 1) : 0);
            order(p, root);
            Move best = root.get(0);
            for (int dp = 1; dp <= depth && !out; dp++) {
                int alpha = -INF;
                Move cand = null;
                for (Move mv : root) {
                    int bn = bonus.get(mv);
                    UndoInfo u = new UndoInfo();
                    p.makeMove(mv, u);
                    int sc = -alphaBeta(p, dp - 1, -INF, bn - alpha, 1) + bn;
                    p.unMakeMove(mv, u);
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
            return new Move(best);
        }

        private int alphaBeta(Position p, int dp, int alpha, int beta, int ply) {
            if (dp <= 0) return quiesce(p, alpha, beta, ply, 0);
            if (tick()) return 0;
            ArrayList<Move> ms = new ArrayList<Move>();
            MoveGen.gen(p, ms, false);
            order(p, ms);
            int best = -INF;
            for (Move mv : ms) {
                if (!MoveGen.legal(p, mv)) continue;
                UndoInfo u = new UndoInfo();
                p.makeMove(mv, u);
                int sc = -alphaBeta(p, dp - 1, -beta, -alpha, ply + 1);
                p.unMakeMove(mv, u);
                if (out) return 0;
                if (sc > best) best = sc;
                if (sc > alpha) alpha = sc;
                if (alpha >= beta) break;
            }
            return best > -INF ? best : MoveGen.inCheck(p) ? -MATE + ply : 0;
        }

        // Captures and promotions; in check (first plies only) every evasion, so a mate is seen.
        private int quiesce(Position p, int alpha, int beta, int ply, int qd) {
            if (tick()) return 0;
            boolean chk = qd < 3 && MoveGen.inCheck(p);
            int best = chk ? -INF : eval(p);
            if (best >= beta) return best;
            if (best > alpha) alpha = best;
            ArrayList<Move> ms = new ArrayList<Move>();
            MoveGen.gen(p, ms, !chk);
            order(p, ms);
            boolean any = false;
            for (Move mv : ms) {
                if (!MoveGen.legal(p, mv)) continue;
                any = true;
                UndoInfo u = new UndoInfo();
                p.makeMove(mv, u);
                int sc = -quiesce(p, -beta, -alpha, ply + 1, qd + 1);
                p.unMakeMove(mv, u);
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
        private static void order(Position p, ArrayList<Move> ms) {
            for (Move mv : ms) {
                int v = p.squares[mv.to], a = p.squares[mv.from];
                int score = (v == 0 ? 0 : 10 * VAL[v > 6 ? v - 6 : v] - VAL[a > 6 ? a - 6 : a] / 10 + 1000) + (mv.promoteTo != 0 ? VAL[mv.promoteTo > 6 ? mv.promoteTo - 6 : mv.promoteTo] : 0);
                mv.key = score;
            }
            ms.sort((x, y) -> Integer.compare(y.key, x.key));
        }

        // Static evaluation for the side to move: material, centre, pawn advance, king shelter or activity.
        private static int eval(Position p) {
            int sc = 0, heavy = 0;
            for (int sq = 0; sq < 64; sq++) {
                int t = p.squares[sq] > 6 ? p.squares[sq] - 6 : p.squares[sq];
                if (t >= 2 && t <= 5) heavy += VAL[t];
            }
            boolean end = heavy <= 2600;
            int wm = 0, bm = 0;
            for (int sq = 0; sq < 64; sq++) {
                int pc = p.squares[sq];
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
            return p.whiteMove ? sc : -sc;
        }
    }
}
