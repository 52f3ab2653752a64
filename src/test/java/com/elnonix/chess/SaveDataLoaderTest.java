/*
 * Feeds small JSON strings to SaveDataLoader and checks what lands in SettingsStorage,
 * HistoryStorage, DailyPuzzleStorage, StateStorage, GameState and the "setting_data" preferences.
 * Each test loads a complete blob first, then loads blobs with missing or mistyped fields and
 * checks which values fall back and which survive from the earlier load. The last test round-trips
 * a SerializableList through ChessGame's Json instance.
 */
package com.elnonix.chess;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elnonix.chess.app.GameState;
import com.elnonix.chess.app.PlaytimeTracker;
import com.elnonix.chess.storage.DailyPuzzleStorage;
import com.elnonix.chess.storage.HistoryStorage;
import com.elnonix.chess.storage.SaveDataLoader;
import com.elnonix.chess.storage.SettingsStorage;
import com.elnonix.chess.storage.StateStorage;
import com.elnonix.chess.util.serialization.SerializableList;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The legacy blobs (decoded JSON) into the storages: good, missing and bad fields. */
@RunWith(RobolectricTestRunner.class)
public class SaveDataLoaderTest {

    /**
     * Runs before each test and brings the app up to its menu through GameDriver, so the storages
     * the loader writes to are in place.
     */
    @Before
    public void start() {
        new GameDriver().menu();
    }

    @Test
    public void settings() {
        // In this blob "b":1 becomes the sound setting and "p":1 the exit-screen setting, as the
        // assertions below show; "n" and "o" are lists and "m" holds level records under "c".
        SaveDataLoader.loadSettings("{\"b\":1,\"d\":true,\"n\":[4,\"x\",1.0],\"o\":[0,90],\"p\":1,\"m\":{\"c\":["
                + "{\"c\":5,\"b\":1,\"a\":[{\"a\":1000,\"b\":4000},{\"a\":5000,\"b\":6500}],\"d\":[1,-2,\"3\"]},{\"c\":6,\"b\":1}]}}");
        // Reads the raw preferences map so the per-entry keys the loader writes can be checked
        // with their stored types.
        Map<String, ?> stored = GameDriver.prefs("setting_data").getAll();
        assertEquals(1, SettingsStorage.getSound());
        assertEquals(1, SettingsStorage.getExitScreen());
        // The three entries of "n" become level_state_1 to level_state_3: 4 stays 4, the text "x"
        // becomes 0, and 1.0 becomes the int 1.
        assertEquals(4, stored.get("level_state_1"));
        assertEquals(0, stored.get("level_state_2"));
        assertEquals(1, stored.get("level_state_3"));
        // The second entry of "o", 90, is stored under game_time_1 as a long, so the expected
        // value must be 90L for assertEquals to match.
        assertEquals(90L, stored.get("game_time_1"));
        // A level record sums its intervals and keeps its bytes; one without bytes is dropped.
        PlaytimeTracker saved = HistoryStorage.loadLevel(5);
        // The elapsed time is the sum of each interval's "b" minus "a": (4000 - 1000) + (6500 -
        // 5000) = 3000 + 1500 = 4500.
        assertEquals(4500, saved.getElapsed());
        assertEquals(1, saved.getMoveCount());
        // The byte list accepts numbers and numeric text alike: the string "3" becomes the byte 3,
        // and -2 keeps its sign.
        assertArrayEquals(new byte[] {1, -2, 3}, saved.getData());
        // Level 6 has a "c" and a "b" but no "d" list, so no record is saved for it.
        assertNull(HistoryStorage.loadLevel(6));

        // Missing fields take their defaults, but rated is never cleared.
        SaveDataLoader.loadSettings("{}");
        assertEquals(0, SettingsStorage.getSound());
        assertEquals(0, SettingsStorage.getExitScreen());
        // Rated was set by the first blob's "d":true, and an empty blob leaves it set.
        assertTrue(SettingsStorage.isRated());

        // A bad value takes its default; a list that is not one stops only itself.
        SaveDataLoader.loadSettings("{\"b\":\"loud\",\"n\":5,\"o\":7,\"p\":1}");
        // The text "loud" cannot be read as a number, so sound falls back to 0.
        assertEquals(0, SettingsStorage.getSound());
        // "n" and "o" are plain numbers rather than lists, yet "p", read after them, still sets
        // the exit screen to 1.
        assertEquals(1, SettingsStorage.getExitScreen());
    }

    @Test
    public void dailyPuzzle() {
        // The id comes first: a new id clears the flags read next.
        SaveDataLoader.loadDailyPuzzle("{\"a\":42,\"b\":true,\"d\":true}");
        // "a" is the puzzle id, "b" the passed flag and "d" the entered flag.
        assertEquals(42, DailyPuzzleStorage.getPuzzleId());
        assertTrue(DailyPuzzleStorage.isPassed());
        assertTrue(DailyPuzzleStorage.isEntered());

        // A missing id is 1, a new one, so the flags start over; any text but "true" is false.
        SaveDataLoader.loadDailyPuzzle("{\"b\":\"yes\",\"d\":\"TRUE\"}");
        // The id falls back to 1, which differs from the stored 42, so the passed and entered
        // flags are reset before the new values are read.
        assertEquals(1, DailyPuzzleStorage.getPuzzleId());
        assertFalse(DailyPuzzleStorage.isPassed());
        // "TRUE" in capitals still reads as true, so the comparison ignores case; "yes" reads as
        // false.
        assertTrue(DailyPuzzleStorage.isEntered());
    }

    @Test
    public void gameState() {
        // "d" is the stage, "c" the side, "b" the tutorial flag, and "g" a history record for
        // stage 4 whose single interval runs from 0 to 2500.
        SaveDataLoader.loadGameState("{\"d\":4,\"c\":1,\"e\":1,\"b\":true,\"g\":{\"c\":4,\"b\":1,\"a\":[{\"a\":0,\"b\":2500}],\"d\":[9]}}");
        GameState state = GameState.getInstance();
        assertEquals(4, state.getStage());
        assertEquals(1, state.getSide());
        assertTrue(state.isTutorial());
        // Written to StateStorage at once, so the next start can resume it.
        PlaytimeTracker saved = StateStorage.loadTempHistory(4);
        assertEquals(2500, saved.getElapsed());
        assertArrayEquals(new byte[] {9}, saved.getData());

        // Missing or bad fields: level 1, side 0, no history.
        SaveDataLoader.loadGameState("{\"d\":\"x\",\"g\":{\"c\":4}}");
        // "x" is not a number, so the stage falls back to 1; the tutorial flag is absent, so it is
        // false.
        assertEquals(1, state.getStage());
        assertFalse(state.isTutorial());
        // The history under "g" has a stage but no intervals or bytes, so no handler is set.
        assertNull(state.getHandler());
    }

    /** A list written to JSON reads back as itself, a nested list as a list. */
    @Test
    public void listReadsBackWhatItWrote() {
        SerializableList inner = new SerializableList();
        inner.add("x");
        SerializableList list = new SerializableList();
        list.add(1);
        list.add(inner);
        // The round trip relies on SerializableList's own JSON reading to rebuild the nested
        // element as a SerializableList rather than a generic map or array.
        SerializableList back = ChessGame.getJson().fromJson(SerializableList.class, ChessGame.getJson().toJson(list));
        assertEquals(2, back.size);
        // The number may come back as a different Number subtype than the Integer that was added,
        // so it is compared through intValue.
        assertEquals(1, ((Number) back.get(0)).intValue());
        assertEquals("x", ((SerializableList) back.get(1)).get(0));
    }
}
