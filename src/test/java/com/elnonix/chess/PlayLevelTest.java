/*
 * Plays level games against the computer by tapping squares. Before each move it waits until it is
 * the human's turn and the board is still. Results are read from the pieces, the labels, the
 * result dialog, logged sounds and the setting_data preferences. startSaved stores a level 1
 * position before opening the level, so each scenario starts from a set FEN instead of being
 * played up to it. pieces renders the board as 64 characters in square order for short position
 * checks.
 */
package com.elnonix.chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.elnonix.chess.board.PieceActor;
import com.elnonix.chess.board.RuleInfoLabel;
import com.elnonix.chess.storage.SettingsStorage;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Level games against the computer, played by tapping squares; squares are a1 = 0 .. h8 = 63. */
@RunWith(RobolectricTestRunner.class)
public class PlayLevelTest {
    /**
     * In square order, White's back rank and pawns come first in capitals, then 32 empty squares,
     * then Black's pawns and back rank.
     */
    static final String START = "RNBQKBNRPPPPPPPP" + ".".repeat(32) + "pppppppprnbqkbnr";
    /**
     * Each test sets this before any helper uses it.
     */
    GameDriver game;

    /** Level 1 from the menu: moves, tips, special moves, a draw, a win and its dialog's buttons. */
    @Test
    public void playsALevelToItsResult() {
        game = new GameDriver().menu();
        game.tap(game.find("level_item"));
        waitTurn();
        assertEquals("Beginner", game.label("level_info"));
        assertEquals("1.White's Move", game.label("move_info"));
        assertEquals(START, pieces());
        game.tapSquare(12);
        // The e2 pawn can go to e3 or e4.
        assertEquals(2, targets());
        game.tapSquare(36);
        // e2-e5 is refused with a tip and no move is made.
        assertEquals("Invalid Move e2-e5.", game.tip());
        game.move(12, 28);
        assertTrue(game.board().isAnimating());
        waitTurn();
        assertEquals("2.White's Move", game.label("move_info"));
        // Squares 48 to 63 are ranks 7 and 8; 15 pieces left there mean one Black piece has moved
        // off them.
        assertEquals(15, pieces().substring(48).replace(".", "").length());
        assertTrue(game.waitFor(() -> played("sfx/move_chess"), 5));

        // en passant, the two check tips, castling, a capture, then Black is stalemated
        game.tap("btn_back");
        startSaved(0, "7k/7p/7P/3pP3/2B2p2/8/8/4K2R w K d6 0 1");
        waitTurn();
        // e5xd6 en passant takes the d5 pawn; Black's only reply is f4-f3.
        game.move(36, 43);
        waitTurn();
        assertEquals('.', pieces().charAt(35));
        assertEquals('p', pieces().charAt(21));
        // Ke1-e2 is refused because the f3 pawn attacks e2.
        game.move(4, 12);
        assertEquals("Your King would be in check.", game.tip());
        game.move(4, 6);
        waitTurn();
        // After O-O, e1 is empty, the rook is on f1, the king is on g1 and h1 is empty.
        assertEquals(".RK.", pieces().substring(4, 8));
        // Black's forced f3-f2 checks the king on g1, so a bishop move is refused.
        game.move(26, 35);
        assertEquals("Your King is in check.", game.tip());
        // Rf1xf2 leaves the h8 king no legal move: g8 is covered by the c4 bishop and g7 by the h6
        // pawn.
        game.move(5, 13);
        waitResult("Black is stalemated.");
        assertEquals('R', pieces().charAt(13));
        assertTrue(rule().contains("stalemate"));
        assertTrue(game.waitFor(() -> played("sfx/music_draw"), 5));

        game.tap("btn_menu");
        startSaved(0, "6k1/5ppp/8/8/8/8/5PPP/R5K1 w - - 0 1");
        waitTurn();
        // Ra1-a8 mates on the back rank.
        game.move(0, 56);
        waitResult("Novice: unlocked!");
        assertEquals("You Win!", game.text("caption"));
        assertTrue(game.waitFor(() -> played("sfx/music_win"), 5));
        // A win stores a best time above zero for level 1.
        assertTrue(prefs().getLong("game_time_1", 0) > 0);
        // Tapping the layer near its corner hides the dialog, and tapping control_layer brings it
        // back.
        game.tap(game.find("layer"), 10, 10);
        assertNull(game.find("caption"));
        game.tap("control_layer");
        assertTrue(game.describe(), game.waitFor(() -> game.find("caption") != null, 5));
        game.run(0.5);
        // Next opens level 2, Novice, at the start position.
        game.tap("btn_next");
        waitTurn();
        assertEquals("Novice", game.label("level_info"));
        assertEquals(START, pieces());
        game.tap("btn_back");
        game.menu();
        List<String> levels = game.shown("pane", "level_(item|locked)").stream().map(Actor::getName)
                .collect(Collectors.toList());
        // Levels 1 and 2 are open and level 3 is locked.
        assertEquals("[level_item, level_item, level_locked]", levels.subList(0, 3).toString());
    }

    /**
     * A mate is a win or a loss by the player's side (play-as White, then Black): the hidden tap
     * sequence reports Black's mate, the computer mates as White. A win writes the level states
     * and keeps the smaller best time.
     */
    @Test
    public void resultFollowsThePlayersSide() {
        game = new GameDriver().menu();
        // A stored best time of 1 is smaller than any real game's time, so a later win must keep
        // it.
        prefs().edit().putLong("game_time_1", 1).commit();
        game.tap(game.find("level_item"));
        waitTurn();
        game.declareBlackWin();
        // The result dialog does not show within 2.5 seconds of the sequence, then appears as a
        // loss because the player has White.
        game.run(2.5);
        assertNull(game.find("caption"));
        waitResult("The computer won this time. Try again!");
        assertEquals("You Lose", game.text("caption"));
        assertTrue(game.waitFor(() -> played("sfx/music_lose"), 5));

        // With play-as set to Black before the replay, the computer moves first and 15 White
        // pieces stay on ranks 1 and 2.
        SettingsStorage.setPlayAs(1);
        game.tap("btn_replay");
        waitTurn();
        assertEquals("1.Black's Move", game.label("move_info"));
        assertEquals(15, pieces().substring(0, 16).replace(".", "").length());
        game.tap("btn_back");
        game.menu();
        game.tap(game.find("level_item"));
        waitTurn();
        game.declareBlackWin();
        waitResult("Novice: unlocked!");
        // The win stores state 3 for level 1 and opens level 2 with state 1.
        assertEquals(3, prefs().getInt("level_state_1", 0));
        assertEquals(1, prefs().getInt("level_state_2", 0));
        // The best time stays at 1 because the new time is larger.
        assertEquals(1, prefs().getLong("game_time_1", 0));

        game.tap("btn_menu");
        // As Black in the same position, the computer, playing White, mates with Ra8, so the
        // player loses.
        startSaved(1, "6k1/5ppp/8/8/8/8/5PPP/R5K1 w - - 0 1");
        waitResult("The computer won this time. Try again!");
    }

    /** Each way to a draw names its reason and rule in the draw dialog. */
    @Test
    public void drawsByRepetitionFiftyMovesAndMaterial() {
        game = new GameDriver().menu();
        // Each row holds a FEN, from-to square pairs, the result text and a phrase from the rule
        // label. The rows are Rf1-f2 and back twice, one quiet move with a halfmove clock of 99,
        // and Nc3xd5 leaving two bare kings.
        String[][] games = {
                {"7k/7p/7P/8/8/8/8/K4R2 w - - 0 1", "5 13 13 5 5 13 13 5", "Draw by 3-fold repetition.", "three times"},
                {"7k/7p/7P/8/8/8/8/K4R2 w - - 99 60", "5 13", "Draw by 50 move rule.", "50 moves"},
                {"7k/8/8/3r4/8/2N5/8/K7 w - - 0 1", "18 35", "Draw by impossibility of checkmate.", "could possibly"}};
        for (String[] played : games) {
            startSaved(0, played[0]);
            String[] squares = played[1].split(" ");
            for (int i = 0; i < squares.length; i += 2) {
                waitTurn();
                game.move(Integer.parseInt(squares[i]), Integer.parseInt(squares[i + 1]));
            }
            waitResult(played[2]);
            assertTrue(rule().contains(played[3]));
            game.tap("btn_menu");
        }
    }

    /** Stores a saved level-1 game from the position (side 1: the player has Black), then opens it. */
    void startSaved(int side, String fen) {
        game.menu();
        GameDriver.saveLevel(side, fen);
        game.tap(game.find("level_item"));
        // ready() takes the place of the menu wait, since the level opens straight at the saved
        // position.
        game.ready();
    }

    ChessGameScreen screen() {
        return (ChessGameScreen) game.screen();
    }

    void waitTurn() {
        // The screen must be the game screen, ready, the human's turn, and the board still.
        assertTrue(game.describe(), game.waitFor(() -> game.screen() instanceof ChessGameScreen && screen().ready
                && screen().controller.humansTurn() && !game.board().isAnimating(), 10));
        game.run(0.2);
    }

    /** Waits for the result dialog with that text, then for its opening animation. */
    void waitResult(String content) {
        assertTrue(game.describe(), game.waitFor(() -> content.equals(game.text("content")), 10));
        // The half second lets the dialog finish opening so its buttons take taps.
        game.run(0.5);
    }

    /** The board by square index, with FEN letters and '.' for empty squares. */
    String pieces() {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < 64; i++) {
            PieceActor piece = game.grid().getSquare(i).getPiece();
            // Types index " KQRBNPkqrbnp": 1 to 6 are White's K Q R B N P and 7 to 12 are Black's,
            // so type 6 gives 'P'.
            out.append(piece == null ? '.' : " KQRBNPkqrbnp".charAt(piece.getPieceType()));
        }
        return out.toString();
    }

    /** How many legal targets the board highlights for the selected piece. */
    int targets() {
        return ((Array<?>) GameDriver.field(game.board(), "legalMoves")).size;
    }

    String rule() {
        // Returns the first shown RuleInfoLabel's text, or an empty string when there is none, so
        // contains() simply fails instead of throwing.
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
            // Each play message starts with "play " and the sound's path.
            if (item.msg.startsWith("play " + sound)) {
                return true;
            }
        }
        return false;
    }

    SharedPreferences prefs() {
        return GameDriver.prefs("setting_data");
    }
}
