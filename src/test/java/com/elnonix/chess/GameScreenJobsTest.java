/*
 * Plays level 1 on a freshly launched app through GameDriver taps and checks undo, the hint, the
 * retry question, promotion, saving on back, and resuming after the app is left. openLevel can
 * first store a saved position, so the level opens there instead of at the start. settled waits
 * for a given move label while no piece is moving; it follows each move because the computer's
 * reply arrives from the engine thread. Squares run from a1 = 0 to h8 = 63.
 */
package com.elnonix.chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.elnonix.chess.app.AssetLoader;
import com.elnonix.chess.storage.HistoryStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.petero.droidfish.gamelogic.Move;

/** Undo, hint, retry, promotion, save on back and resume on the game screen of level 1 (White). */
@RunWith(RobolectricTestRunner.class)
public class GameScreenJobsTest {

    @Test
    public void undoTakesBackTheMoveAndTheReply() {
        GameDriver game = openLevel(null);
        // e2-e4.
        game.move(12, 28);
        // While the reply (or the move before it) animates, undo does nothing.
        assertTrue(game.waitFor(() -> ((ChessGameScreen) game.screen()).ply == 2 && game.board().isAnimating(), 10));
        game.tap("btn_undo");
        // The label still reads move 2, so the undo tapped during the animation took nothing back.
        settled(game, "2.White's Move");

        game.tap("btn_undo");
        // Once the board is still, undo takes back both the reply and the move, and starts an
        // animation.
        assertTrue(game.board().isAnimating());
        settled(game, "1.White's Move");
        // Back at the start, only squares 0 to 15 and 48 to 63 hold pieces.
        for (int square = 0; square < 64; square++) {
            assertEquals(square < 16 || square >= 48, game.board().getPieceActor(square) != null);
        }
    }

    @Test
    public void hintWaitsThenShowsOneMove() {
        GameDriver game = openLevel(null);
        Actor hint = game.find("btn_hint");
        boolean[] waited = {false};
        // An extra actor on the root acts every frame, so it can see the hint button's state at
        // every frame of the wait.
        game.root().addActor(new Actor() {
            @Override
            public void act(float delta) {
                // OR-ing keeps the flag true once the button has been inactive in any frame.
                waited[0] |= !(Boolean) GameDriver.field(hint, "active");
            }
        });
        game.tap(hint);
        // selectedFrom becomes 0 or more once the hint has selected a piece.
        assertTrue(game.waitFor(() -> (Integer) GameDriver.field(game.board(), "selectedFrom") >= 0, 10));
        assertTrue(waited[0]);
        Array<?> targets = (Array<?>) GameDriver.field(game.board(), "legalMoves");
        // The hint shows exactly one target, and its origin is the square the board selected.
        int from = ((Move) targets.get(0)).from;
        assertEquals(1, targets.size);
        assertEquals(GameDriver.field(game.board(), "selectedFrom"), from);
        // Piece types 1 to 6 are White's pieces, the side the player has here.
        assertTrue(game.board().getPieceActor(from).getPieceType() <= 6);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("level_hint=level _ 1")));
        // The button becomes active again within two seconds of the hint showing.
        assertTrue(game.waitFor(() -> (Boolean) GameDriver.field(hint, "active"), 2));
    }

    @Test
    public void retryAsksThenStartsAFreshGame() {
        GameDriver game = openLevel(null);
        play(game, 12, 28, "2.White's Move");
        game.tap("btn_retry");
        game.run(0.5);
        assertEquals("Do you want to restart the game?", game.text("content"));
        // Declining keeps the game: the White pawn (type 6) is still on e4.
        game.tap("btn_no");
        settled(game, "2.White's Move");
        assertNull(game.find("dialog_confirm"));
        assertEquals(6, game.board().getPieceActor(28).getPieceType());

        game.tap("btn_retry");
        game.run(0.5);
        game.tap("btn_yes");
        // Accepting restarts at move 1 with e4 empty, and a new move is then accepted.
        settled(game, "1.White's Move");
        assertNull(game.board().getPieceActor(28));
        play(game, 11, 27, "2.White's Move");
    }

    @Test
    public void promotionDialogCompletesTheMoveWithTheChosenPiece() {
        // c7-c8 promotes; Black keeps a pawn, so the game goes on after a knight.
        GameDriver game = openLevel("k7/2P4p/1K6/8/8/8/8/8 w - - 0 40");
        game.move(50, 58);
        Group dialog = (Group) game.find("dialog_promote");
        assertEquals("Knight", game.text("text_3"));
        Image knight = (Image) dialog.getChildren().get(dialog.getChildren().size - 1);
        Sprite shown = (Sprite) GameDriver.field(knight.getDrawable(), "sprite");
        Sprite white = AssetLoader.instance.atlasCurrent.createSprite("N_white_2d");
        assertTrue(shown.getU() == white.getU() && shown.getV() == white.getV());
        game.tap(knight);
        settled(game, "41.White's Move");
        assertEquals(5, game.board().getPieceActor(58).getPieceType());
        assertNull(game.find("dialog_promote"));
    }

    @Test
    public void backSavesAfterFourMovesAndTheLevelResumes() {
        GameDriver game = openLevel(null);
        // a2-a3 and h2-h3; after only two moves each, back returns straight to the menu without a
        // save question.
        play(game, 8, 16, "2.White's Move");
        play(game, 15, 23, "3.White's Move");
        game.tap("btn_back");
        game.menu();

        // Reopening starts again at move 1, so nothing was kept from the short game.
        open(game);
        settled(game, "1.White's Move");
        play(game, 8, 16, "2.White's Move");
        play(game, 15, 23, "3.White's Move");
        // g2-g3, the third move for each side; now back asks whether to save.
        play(game, 14, 22, "4.White's Move");
        game.tap("btn_back");
        game.run(0.5);
        assertEquals("SAVE", game.text("title"));
        assertEquals("Do you want to save the progress?", game.text("content"));
        game.tap("btn_yes");
        game.menu();
        // mark_save on the menu shows that level 1 holds a saved game.
        assertTrue(game.find("mark_save") != null);

        open(game);
        // The level resumes at move 4 with the g3 pawn (type 6) in place.
        settled(game, "4.White's Move");
        assertEquals(6, game.board().getPieceActor(22).getPieceType());
        // The device back key asks the same question; declining deletes the save.
        game.back();
        game.run(0.5);
        game.tap("btn_no");
        game.menu();
        assertNull(game.find("mark_save"));
        assertNull(HistoryStorage.loadLevel(1));
    }

    @Test
    public void leavingTheAppResumesALiveGameButNotAFinishedOne() {
        // Rh1-h2 leaves Black only Ka8-b8; then Rh2-h8 mates.
        GameDriver game = openLevel("k7/8/1K6/8/8/8/8/7R w - - 0 40");
        // Rh1-h2.
        play(game, 7, 15, "41.White's Move");
        leave(game);

        // A new launcher in the same test reads what was stored at pause, and ready() without
        // menu() shows that it went straight back into the game.
        GameDriver again = new GameDriver();
        again.ready();
        settled(again, "41.White's Move");
        // Type 3 is the White rook, still on h2.
        assertEquals(3, again.board().getPieceActor(15).getPieceType());
        // Rh2-h8 mates.
        again.move(15, 63);
        assertTrue(again.waitFor(() -> again.find("dialog_success") != null, 10));
        leave(again);

        GameDriver third = new GameDriver();
        // menu() passes only if the finished game does not resume.
        third.menu();
    }

    /** Starts the app and opens level 1, first saving it at the given position when not null. */
    private static GameDriver openLevel(String fen) {
        // The position is saved after the menu shows but before the level is tapped, so the level
        // reads it when it opens.
        GameDriver game = new GameDriver().menu();
        if (fen != null) {
            // Side 0 gives the player White.
            GameDriver.saveLevel(0, fen);
        }
        open(game);
        return game;
    }

    private static void open(GameDriver game) {
        game.tap("level_item");
        game.ready();
    }

    /** The activity is paused and the game disposed, as when the player leaves the app. */
    private static void leave(GameDriver game) {
        // Runs the activity's pause as the system would, without destroying it.
        new Instrumentation().callActivityOnPause(game.activity);
        game.activity.game.dispose();
    }

    private static void play(GameDriver game, int from, int to, String label) {
        game.move(from, to);
        settled(game, label);
    }

    /** Waits for that move label with no piece moving. */
    private static void settled(GameDriver game, String label) {
        // Both conditions are needed because the label can change before the reply's animation has
        // ended.
        assertTrue(game.waitFor(() -> label.equals(game.label("move_info")) && !game.board().isAnimating(), 10));
    }
}
