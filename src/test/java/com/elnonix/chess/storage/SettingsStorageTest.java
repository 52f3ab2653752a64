/*
 * Runs SettingsStorage under Robolectric against the setting_data preference file and checks the
 * level states that gate the menu. The states seen are -1 out of range, 0 locked, 1 open, 2
 * entered, 3 first win and 4 won again. getLevelState does not just report what is stored: it
 * rewrites a level's state to match the level before it. setLevelState and unlockLevel are called
 * in the success dialog's order, and load must not reset what was stored.
 */
package com.elnonix.chess.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.SharedPreferences;

import com.elnonix.chess.GameDriver;
import com.elnonix.chess.app.GameSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The level states the menu's locks and the daily button rest on, and unlocking after a win. */
@RunWith(RobolectricTestRunner.class)
public class SettingsStorageTest {
    /**
     * Shared with SettingsStorage, so store seeds states and reads here check what it wrote back.
     */
    private SharedPreferences stored;

    @Before
    public void launch() {
        new GameDriver();
        stored = GameDriver.prefs("setting_data");
    }

    private void store(int level, int state) {
        stored.edit().putInt("level_state_" + level, state).commit();
    }

    @Test
    public void levelStateFollowsThePreviousLevel() {
        // Outside 1 to 11 the read is -1 whatever is stored.
        assertEquals(-1, SettingsStorage.getLevelState(0));
        assertEquals(-1, SettingsStorage.getLevelState(12));
        assertEquals(-1, SettingsStorage.getLevelState(13));
        // Level 1 is always open, and that is stored.
        store(1, 0);
        assertEquals(1, SettingsStorage.getLevelState(1));
        assertEquals(1, stored.getInt("level_state_1", 0));
        // Nothing is stored for level 2 and level 1 is only open (1), so level 2 reads locked (0).
        assertEquals(0, SettingsStorage.getLevelState(2));
        // An open level stays open only behind a won one (3 first win, 4 won again).
        store(2, 2);
        store(3, 1);
        // Level 2 is only entered (2), so the stored 1 for level 3 is read and rewritten as 0.
        assertEquals(0, SettingsStorage.getLevelState(3));
        assertEquals(0, stored.getInt("level_state_3", -1));
        // Stored as open again before level 2 becomes a win.
        store(3, 1);
        store(2, 3);
        assertEquals(1, SettingsStorage.getLevelState(3));
        store(2, 4);
        assertEquals(1, SettingsStorage.getLevelState(3));
        // Debug mode opens an unplayed level without storing it.
        GameSettings.debugMode = true;
        try {
            assertEquals(1, SettingsStorage.getLevelState(5));
        } finally {
            GameSettings.debugMode = false;
        }
        assertEquals(0, SettingsStorage.getLevelState(5));
    }

    /** As the success dialog does it: entered (2), won (4 over 2 stores 3), the next unlocked. */
    @Test
    public void firstWinUnlocksTheNextLevelOnce() {
        SettingsStorage.setLevelState(1, 2);
        SettingsStorage.setLevelState(1, 4);
        assertEquals(3, SettingsStorage.getLevelState(1));
        SettingsStorage.unlockLevel(1);
        assertEquals(1, SettingsStorage.getLevelState(2));

        SettingsStorage.setLevelState(2, 2);
        // Writing 4 over 3 keeps 4, and unlockLevel leaves the entered level 2 at 2 rather than
        // lowering it to 1.
        SettingsStorage.setLevelState(1, 4);
        assertEquals(4, SettingsStorage.getLevelState(1));
        SettingsStorage.unlockLevel(1);
        assertEquals(2, SettingsStorage.getLevelState(2));

        // Only levels 1 to 11 are stored, and level 11 unlocks nothing.
        store(10, 4);
        store(11, 3);
        SettingsStorage.unlockLevel(11);
        SettingsStorage.setLevelState(12, 1);
        SettingsStorage.setLevelState(0, 1);
        assertFalse(stored.contains("level_state_12"));
        assertFalse(stored.contains("level_state_0"));
    }

    @Test
    public void loadKeepsTheStoredSettings() {
        SettingsStorage.setSound(1);
        SettingsStorage.setLevelState(1, 4);
        SettingsStorage.load();
        assertEquals(1, SettingsStorage.getSound());
        assertEquals(4, SettingsStorage.getLevelState(1));
    }
}
