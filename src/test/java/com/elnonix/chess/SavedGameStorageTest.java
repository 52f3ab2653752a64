/*
 * Exercises the two stores that keep games on disk: HistoryStorage holds one saved game per level,
 * and StateStorage holds the single game in progress so a later start can resume it. The first
 * test saves the same level twice, loads it, then deletes it. The second saves a GameState,
 * scrambles the live instance and checks that restoreState puts the saved values back. It also
 * checks that a cleared state restores nothing and that a stage 13 game is never restored.
 */
package com.elnonix.chess;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elnonix.chess.app.GameState;
import com.elnonix.chess.app.PlaytimeTracker;
import com.elnonix.chess.storage.HistoryStorage;
import com.elnonix.chess.storage.StateStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stores behind saving a level and resuming after leaving the app. */
@RunWith(RobolectricTestRunner.class)
public class SavedGameStorageTest {

    @Before
    public void start() {
        // Brings the app to its menu before each test, so the storages are set up.
        new GameDriver().menu();
    }

    @Test
    public void historyStorageSavesLoadsReplacesAndDeletesALevel() {
        // Judging from the getters checked below, the tracker's arguments are rating 5, move count
        // 1, elapsed 4500 ms and the move bytes.
        HistoryStorage.saveLevel(GameDriver.tracker(5, 1, 4500, new byte[] {1, 2, 3}));
        // A second save for the same level replaces the first: only the bytes {9} are read back.
        HistoryStorage.saveLevel(GameDriver.tracker(5, 1, 4500, new byte[] {9}));
        PlaytimeTracker loaded = HistoryStorage.loadLevel(5);
        assertEquals(5, loaded.getRating());
        assertEquals(1, loaded.getMoveCount());
        assertEquals(4500, loaded.getElapsed());
        assertArrayEquals(new byte[] {9}, loaded.getData());
        assertNull(HistoryStorage.loadLevel(6));

        // After deleting, loading the level returns null, just as for level 6, which was never
        // saved.
        HistoryStorage.deleteLevel(5);
        assertNull(HistoryStorage.loadLevel(5));
    }

    @Test
    public void stateStorageRestoresTheLastGameButNeverTheDailyPuzzle() {
        GameState state = GameState.getInstance();
        // The arguments are the tutorial flag, level, stage and side, followed by the tracker; the
        // getters asserted below read them back.
        state.restore(false, 1, 3, 1, GameDriver.tracker(3, 1, 700, new byte[] {4, 5}), null);
        StateStorage.saveState(state);
        // Overwrites the live state with different values, so the checks below pass only if
        // restoreState really reloads what was saved.
        state.restore(true, 0, 7, 0, null, null);
        assertTrue(StateStorage.restoreState(state));
        assertEquals(3, state.getStage());
        assertEquals(1, state.getLevel());
        assertEquals(1, state.getSide());
        assertFalse(state.isTutorial());
        assertEquals(700, state.getHandler().getElapsed());
        assertArrayEquals(new byte[] {4, 5}, state.getHandler().getData());

        // Saving a null state clears the stored game, so the next restore reports false.
        StateStorage.saveState((GameState) null);
        assertFalse(StateStorage.restoreState(state));

        // The test name presents stage 13 as the daily puzzle: its game is saved like any other,
        // but restoreState refuses it.
        state.restore(false, 1, 13, 0, GameDriver.tracker(13, 0, 700, new byte[] {4, 5}), null);
        StateStorage.saveState(state);
        assertFalse(StateStorage.restoreState(state));
    }
}
