package com.elnonix.chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.elnonix.chess.app.PlaytimeTracker;
import com.elnonix.chess.board.PieceActor;
import com.elnonix.chess.board.RuleInfoLabel;
import com.elnonix.chess.grid.BoardGrid;
import com.elnonix.chess.screen.MenuScreen;
import com.elnonix.chess.storage.HistoryStorage;
import com.elnonix.chess.storage.SettingsStorage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Level games against the computer, played by tapping squares; squares are a1 = 0 .. h8 = 63. */
@RunWith(RobolectricTestRunner.class)
public class PlayLevelTest {
    static final String START = "RNBQKBNRPPPPPPPP" + ".".repeat(32) + "pppppppprnbqkbnr";
    GameDriver game;

    /** Level 1 from the menu: moves, tips, special moves, a draw, a win and its dialog's buttons. */
    @Test
    public void playsALevelToItsResult() {
        menu();
        game.tap(game.find("level_item"));
        waitTurn();
        assertEquals("Beginner", label("level_info"));
        assertEquals("1.White's Move", label("move_info"));
        assertEquals(START, pieces());
        tapSquare(12);
        assertEquals(2, targets());
        tapSquare(36);
        assertEquals("Invalid Move e2-e5.", game.tip());
        move(12, 28);
        assertTrue(screen().board.isAnimating());
        waitTurn();
        assertEquals("2.White's Move", label("move_info"));
        assertEquals(15, pieces().substring(48).replace(".", "").length());
        assertTrue(game.waitFor(() -> played("sfx/move_chess"), 5));

        // en passant, the two check tips, castling, a capture, then Black is stalemated
        game.tap("btn_back");
        startSaved(0, "7k/7p/7P/3pP3/2B2p2/8/8/4K2R w K d6 0 1");
        waitTurn();
        move(36, 43);
        waitTurn();
        assertEquals('.', pieces().charAt(35));
        assertEquals('p', pieces().charAt(21));
        move(4, 12);
        assertEquals("Your King would be in check.", game.tip());
        move(4, 6);
        waitTurn();
        assertEquals(".RK.", pieces().substring(4, 8));
        move(26, 35);
        assertEquals("Your King is in check.", game.tip());
        move(5, 13);
        waitResult("Black is stalemated.");
        assertEquals('R', pieces().charAt(13));
        assertTrue(rule().contains("stalemate"));
        assertTrue(game.waitFor(() -> played("sfx/music_draw"), 5));

        game.tap("btn_menu");
        startSaved(0, "6k1/5ppp/8/8/8/8/5PPP/R5K1 w - - 0 1");
        waitTurn();
        move(0, 56);
        waitResult("Novice: unlocked!");
        assertEquals("You Win!", game.text("caption"));
        assertTrue(game.waitFor(() -> played("sfx/music_win"), 5));
        assertTrue(prefs().getLong("game_time_1", 0) > 0);
        game.tap(game.find("layer"), 10, 10);
        assertNull(game.find("caption"));
        game.tap("control_layer");
        assertTrue(game.describe(), game.waitFor(() -> game.find("caption") != null, 5));
        game.run(0.5);
        game.tap("btn_next");
        waitTurn();
        assertEquals("Novice", label("level_info"));
        assertEquals(START, pieces());
        game.tap("btn_back");
        menuShown();
        List<String> levels = new ArrayList<String>();
        for (Actor actor : GameDriver.shown(game.find("pane"))) {
            if (actor.getName() != null && actor.getName().matches("level_(item|locked)")) {
                levels.add(actor.getName());
            }
        }
        assertEquals("[level_item, level_item, level_locked]", levels.subList(0, 3).toString());
    }

    /**
     * A mate is a win or a loss by the player's side (play-as White, then Black): the hidden tap
     * sequence reports Black's mate, the computer mates as White. A win writes the level states
     * and keeps the smaller best time.
     */
    @Test
    public void resultFollowsThePlayersSide() {
        menu();
        prefs().edit().putLong("game_time_1", 1).commit();
        game.tap(game.find("level_item"));
        waitTurn();
        declareBlackWin();
        game.run(2.5);
        assertNull(game.find("caption"));
        waitResult("The computer won this time. Try again!");
        assertEquals("You Lose", game.text("caption"));
        assertTrue(game.waitFor(() -> played("sfx/music_lose"), 5));

        SettingsStorage.setPlayAs(1);
        game.tap("btn_replay");
        waitTurn();
        assertEquals("1.Black's Move", label("move_info"));
        assertEquals(15, pieces().substring(0, 16).replace(".", "").length());
        game.tap("btn_back");
        menuShown();
        game.tap(game.find("level_item"));
        waitTurn();
        declareBlackWin();
        waitResult("Novice: unlocked!");
        assertEquals(3, prefs().getInt("level_state_1", 0));
        assertEquals(1, prefs().getInt("level_state_2", 0));
        assertEquals(1, prefs().getLong("game_time_1", 0));

        game.tap("btn_menu");
        startSaved(1, "6k1/5ppp/8/8/8/8/5PPP/R5K1 w - - 0 1");
        waitResult("The computer won this time. Try again!");
    }

    /** Each way to a draw names its reason and rule in the draw dialog. */
    @Test
    public void drawsByRepetitionFiftyMovesAndMaterial() {
        menu();
        String[][] games = {
                {"7k/7p/7P/8/8/8/8/K4R2 w - - 0 1", "5 13 13 5 5 13 13 5", "Draw by 3-fold repetition.", "three times"},
                {"7k/7p/7P/8/8/8/8/K4R2 w - - 99 60", "5 13", "Draw by 50 move rule.", "50 moves"},
                {"7k/8/8/3r4/8/2N5/8/K7 w - - 0 1", "18 35", "Draw by impossibility of checkmate.", "could possibly"}};
        for (String[] played : games) {
            startSaved(0, played[0]);
            String[] squares = played[1].split(" ");
            for (int i = 0; i < squares.length; i += 2) {
                waitTurn();
                move(Integer.parseInt(squares[i]), Integer.parseInt(squares[i + 1]));
            }
            waitResult(played[2]);
            assertTrue(rule().contains(played[3]));
            game.tap("btn_menu");
        }
    }

    void menu() {
        game = new GameDriver();
        menuShown();
    }

    void menuShown() {
        assertTrue(game.describe(), game.waitFor(() -> game.screen() instanceof MenuScreen, 10));
        game.run(1);
    }

    /** Stores a saved level-1 game from the position (side 1: the player has Black), then opens it. */
    void startSaved(int side, String fen) {
        menuShown();
        org.a.a.c.d engine = new org.a.a.c.d(null);
        engine.a(fen);
        PlaytimeTracker saved = new PlaytimeTracker();
        saved.setRating(1);
        saved.setMoveCount(side);
        saved.setData(engine.c());
        HistoryStorage.saveLevel(saved);
        game.tap(game.find("level_item"));
        assertTrue(game.describe(), game.waitFor(() -> game.screen() instanceof ChessGameScreen && screen().ready, 10));
    }

    /** The 13 taps on the level label, then 14 on the move label. */
    void declareBlackWin() {
        for (int i = 0; i < 27; i++) {
            game.tap(i < 13 ? "level_info" : "move_info");
        }
    }

    ChessGameScreen screen() {
        return (ChessGameScreen) game.screen();
    }

    void waitTurn() {
        assertTrue(game.describe(), game.waitFor(() -> game.screen() instanceof ChessGameScreen && screen().ready
                && screen().controller.d() && !screen().board.isAnimating(), 10));
        game.run(0.2);
    }

    /** Waits for the result dialog with that text, then for its opening animation. */
    void waitResult(String content) {
        assertTrue(game.describe(), game.waitFor(() -> content.equals(game.text("content")), 10));
        game.run(0.5);
    }

    void move(int from, int to) {
        tapSquare(from);
        tapSquare(to);
    }

    void tapSquare(int index) {
        float[] c = grid().getSquare(index).getCorners();
        game.tap(screen().board, (c[0] + c[2] + c[4] + c[6]) / 4, (c[1] + c[3] + c[5] + c[7]) / 4);
    }

    /** The board by square index, with FEN letters and '.' for empty squares. */
    String pieces() {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < 64; i++) {
            PieceActor piece = grid().getSquare(i).getPiece();
            out.append(piece == null ? '.' : " KQRBNPkqrbnp".charAt(piece.getPieceType()));
        }
        return out.toString();
    }

    /** How many legal targets the board highlights for the selected piece. */
    int targets() {
        return ((Array<?>) field(screen().board, "legalMoves")).size;
    }

    BoardGrid grid() {
        return (BoardGrid) field(screen().board, "squares");
    }

    String label(String group) {
        return GameDriver.text(((Group) game.find(group)).findActor("text"));
    }

    String rule() {
        for (Actor actor : GameDriver.shown(game.root())) {
            if (actor instanceof RuleInfoLabel) {
                return GameDriver.text(actor);
            }
        }
        return "";
    }

    /** The sound stand-in logs each sound it plays; they play one at a time, 100 ms apart. */
    boolean played(String sound) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Sound")) {
            if (item.msg.startsWith("play " + sound)) {
                return true;
            }
        }
        return false;
    }

    SharedPreferences prefs() {
        return game.activity.getSharedPreferences("setting_data", 0);
    }

    static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
