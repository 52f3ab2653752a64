/*
 * Plays the daily puzzle and a two-player game through taps, checks how DailyPuzzleStorage clears
 * the day when the puzzle id changes, and feeds AssetLoader a hand-written preset table. Moves are
 * given as square indexes with a1 as 0 and h8 as 63, and play waits for each one on the board
 * before the next. State is set through the storages before the menu starts, or after it where
 * startup overwrites it.
 */
package com.elnonix.chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.elnonix.chess.app.AssetLoader;
import com.elnonix.chess.dialog.ResultDialog;
import com.elnonix.chess.grid.BoardGrid;
import com.elnonix.chess.screen.MenuScreen;
import com.elnonix.chess.storage.DailyPuzzleStorage;
import com.elnonix.chess.storage.GameConfig;
import com.elnonix.chess.storage.HistoryStorage;
import com.elnonix.chess.storage.SettingsStorage;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The daily puzzle and two-player mode, DailyPuzzleStorage's id change, data_06 parsing. */
@RunWith(RobolectricTestRunner.class)
public class DailyTwoPlayerTest {
    /**
     * The standard starting position, expected wherever a preset is missing or unusable.
     */
    static final String START = "rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq - 0 1";

    /** Plays from-to pairs by taps, each waited for until its piece stands on the target. */
    static void play(GameDriver game, int... squares) {
        for (int i = 0; i < squares.length; i += 2) {
            int from = squares[i], to = squares[i + 1];
            game.move(from, to);
            BoardGrid grid = game.grid();
            // A move counts as done only once animations stop, the source is empty and the target
            // holds a piece. A capture still passes, since the target only needs some piece.
            assertTrue("move " + from + "-" + to, game.waitFor(() -> !game.board().isAnimating()
                    && grid.getSquare(from).getPiece() == null && grid.getSquare(to).getPiece() != null, 10));
        }
    }

    static List<Integer> occupied(GameDriver game) {
        List<Integer> squares = new ArrayList<Integer>();
        // Indexes are ascending, so a test can compare against a literal list.
        for (int i = 0; i < 64; i++) {
            if (game.grid().getSquare(i).getPiece() != null) {
                squares.add(i);
            }
        }
        return squares;
    }

    static long events(String name) {
        // The trailing = matches the key in full, so a longer key that merely begins with the name
        // is not counted.
        return ShadowLog.getLogsForTag("Flurry").stream().filter(item -> item.msg.contains(name + "=")).count();
    }

    @Test
    public void dailyPuzzle() {
        // Levels 1-3 won once, level 4 open: as the program stores them.
        GameDriver.levelStates(3, 3, 3, 1);
        GameDriver game = new GameDriver().menu();
        // The start wrote today's day of year as the id; puzzle 4 is Black's mate in one (Rg1#).
        DailyPuzzleStorage.setPuzzleId(4);
        game.tap("daily");
        assertTrue(game.waitFor(() -> game.screen() instanceof ChessGameScreen && "Black to move!".equals(game.tip()), 10));
        // h1, h2, f3, g8 and h8 are the five occupied squares of puzzle 4.
        assertEquals(Arrays.asList(7, 15, 21, 62, 63), occupied(game));
        // The preset's strength, not the 1000 of level 11 that slot 13 starts with.
        assertEquals(600, GameDriver.field(((ChessGameScreen) game.screen()).controller, "strength"));

        game.tap("btn_setting");
        // Waits for the settings dialog to finish opening before tapping inside it.
        game.run(0.6);
        game.tap("playAs_label_1");
        assertEquals("You can't change the play role in daily puzzle.", game.tip());
        // The refused tap leaves the stored play-as value at 0.
        assertEquals(0, SettingsStorage.getPlayAs());
        // A tap near the layer's corner, outside the dialog, closes it.
        game.tap(game.find("layer"), 20, 20);
        assertTrue(game.waitFor(() -> game.find("dialog_setting") == null, 10));

        // 62 to 6 is g8-g1, the mating move.
        play(game, 62, 6);
        assertTrue(game.waitFor(() -> game.find("dialog_daily_puzzle_success") != null, 10));
        // Solving writes the passed flag at once.
        assertTrue(DailyPuzzleStorage.isPassed());
        ((Stack<ResultDialog>) GameDriver.field(game.screen(), "screenStack")).peek().setContent("Solved!");
        // setContent on the top result dialog changed its title label, which is what is read here.
        assertEquals("Solved!", game.text("title"));
        game.run(0.5);
        game.tap("btn_replay");
        // The replay is done once its button is gone and the piece is back on g8.
        assertTrue(game.waitFor(() -> game.find("btn_replay") == null && game.grid().getSquare(62).getPiece() != null, 10));
        play(game, 62, 6);
        assertTrue(game.waitFor(() -> game.find("dialog_daily_puzzle_success") != null, 10));
        game.run(0.5);
        game.tap("btn_menu");
        assertTrue(game.waitFor(() -> game.screen() instanceof MenuScreen, 10));
        // Solving twice still sends exactly one first-start and one first-win event.
        assertEquals(1, events("daily_FirstStart"));
        assertEquals(1, events("daily_FirstWin"));
        Group daily = (Group) game.find("daily");
        // Back on the menu, the daily item shows the achievement mark and no longer the new mark.
        assertTrue(daily.findActor("achieve").isVisible());
        assertFalse(daily.findActor("new").isVisible());
    }

    @Test
    public void twoPlayers() {
        GameDriver game = new GameDriver().menu();
        game.tap("level_two_players");
        game.ready();
        assertEquals("Two Players", game.text("text"));
        // In this mode the board actor is turned -90 degrees; the grid keeps the board's own
        // coordinates.
        assertEquals(-90f, game.board().getRotation(), 0);

        // Both knights out and back twice: the start stands a third time.
        play(game, 6, 21, 62, 45, 21, 6, 45, 62, 6, 21, 62, 45, 21, 6, 45, 62);
        // The eighth move brings the start position back for the third time.
        assertTrue(game.waitFor(() -> "Draw by 3-fold repetition.".equals(game.text("content")), 10));
        game.run(0.5);
        game.tap("btn_replay");
        // Ready again after the replay means a fresh game from the start position.
        assertTrue(game.waitFor(() -> game.find("btn_replay") == null && ((ChessGameScreen) game.screen()).ready, 10));

        // Fool's mate: f3 e5 g4 Qh4#.
        play(game, 13, 21, 52, 36, 14, 30, 59, 31);
        assertTrue(game.waitFor(() -> game.find("dialog_two_play_end") != null, 10));
        // The two-player end dialog names the winner in its title.
        assertEquals("BLACK WIN !", game.text("title"));
    }

    @Test
    public void newPuzzleIdResetsTheDay() {
        new GameDriver().menu();
        // Whatever id the menu start wrote; only a change away from it is tested.
        int id = DailyPuzzleStorage.getPuzzleId();
        DailyPuzzleStorage.setPassed(true);
        DailyPuzzleStorage.setEntered(true);
        // A saved game in slot 13, which a new puzzle id clears below.
        HistoryStorage.saveLevel(GameDriver.tracker(13, 0, 0, new byte[] {1, 2}));

        // Setting the same id again changes nothing: both flags and the saved slot remain.
        DailyPuzzleStorage.setPuzzleId(id);
        assertTrue(DailyPuzzleStorage.isPassed() && DailyPuzzleStorage.isEntered());
        assertTrue(HistoryStorage.loadLevel(13) != null);

        // id % 366 + 1 differs from id for any id from 0 to 366: 366 becomes 1 and 5 becomes 6.
        DailyPuzzleStorage.setPuzzleId(id % 366 + 1);
        assertEquals(id % 366 + 1, DailyPuzzleStorage.getPuzzleId());
        // A new id clears both day flags and the slot 13 history.
        assertFalse(DailyPuzzleStorage.isPassed() || DailyPuzzleStorage.isEntered());
        assertNull(HistoryStorage.loadLevel(13));
    }

    @Test
    public void presetsSkipBadRows() {
        new GameDriver().menu();
        // The real Files is kept, to delegate to and to restore.
        final Files files = Gdx.files;
        // Row 1 is valid. Row 2 has a word as its strength, row x has no number id, row 3 has too
        // few columns and row 4 has an empty FEN.
        final String table = "id,fen,playas,strength,thinktime\n"
                + "1,7k/8/8/8/8/8/8/K6R b - - 0 1,b,300,9000\n"
                + "2,7k/8/8/8/8/8/8/K6R w - - 0 1,b,strong,9000\n"
                + "x,7k/8/8/8/8/8/8/K6R w - - 0 1,w,300,9000\n"
                + "3,7k/8/8/8/8/8/8/K6R w - - 0 1,w\n"
                + "4,,w,400,8000\n";
        // Written to local storage so that the redirected internal path below can read it.
        Gdx.files.local("presets.var").writeBytes(table.getBytes(StandardCharsets.UTF_8), false);
        Gdx.files = new Files() {
            public FileHandle internal(String path) {
                // Only the preset table's path is redirected; every other internal file still
                // comes from the real assets.
                return path.equals("data/data_06.var") ? files.local("presets.var") : files.internal(path);
            }
            public FileHandle local(String path) { return files.local(path); }
        };
        try {
            // Loading runs while the redirect is in place, and finally restores the real Files
            // even if loading throws.
            AssetLoader.init();
            AssetLoader.instance.loadAll();
        } finally {
            Gdx.files = files;
        }

        GameConfig first = AssetLoader.instance.getPreset(1);
        assertEquals("7k/8/8/8/8/8/8/K6R b - - 0 1", first.getFen());
        // Row 1 comes back with hint count 1, time limit 300 from the strength column and timeout
        // 9000 from thinktime.
        assertEquals(1, first.getHintCount());
        assertEquals(300, first.getTimeLimit());
        assertEquals(9000, first.getTimeoutMillis());
        // Row 4's empty FEN falls back to the start position, while its strength of 400 is kept.
        assertEquals(START, AssetLoader.instance.getPreset(4).getFen());
        assertEquals(400, AssetLoader.instance.getPreset(4).getTimeLimit());
        // Rows 2 and 3 and the one without a number id are skipped, as is a day without a row.
        for (int id : new int[] {2, 3, 200}) {
            GameConfig preset = AssetLoader.instance.getPreset(id);
            assertEquals(START, preset.getFen());
            assertEquals(0, preset.getHintCount());
        }
    }
}
