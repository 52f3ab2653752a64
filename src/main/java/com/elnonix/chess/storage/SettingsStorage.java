/*
 * Keeps player settings and level progress in the "setting_data" preferences, flushing after each
 * write. init opens them and sets enabled; load opens them without setting it. Many getters and
 * setters check enabled and otherwise return 0 or do nothing. The level, time, theme, help,
 * orientation and playAsLast methods use prefs directly, so init or load must run first.
 * getLevelState keeps levels 1 to 11 consistent with the previous level.
 */
package com.elnonix.chess.storage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.elnonix.chess.app.GameSettings;

/**
 * @brief Using to store some game properties to storage
 */
public class SettingsStorage {
    private static Preferences prefs;
    /**
     * True only after init; load leaves it false.
     */
    private static boolean enabled = false;

    /**
     * To init Storage object
     */
    public static void init() {
        prefs = Gdx.app.getPreferences("setting_data");
        enabled = true;
    }

    /**
     * Set sound setting
     * @param val   Sound value
     */
    public static void setSound(int val) {
        if(enabled){
            prefs.putInteger("sound", val);
            prefs.flush();
        }
    }

    /**
     * Set the state of level
     * @param level {@code level} Level ID
     * @param state {@code state} Level state
     */
    public static void setLevelState(int level, int state) {
        // Levels outside 1 to 11 are ignored, and there is no enabled check. Reporting 4 for a
        // level stored as 2 saves 3 instead: level 3 at 2 given 4 becomes 3, while at 1 given 4 it
        // becomes 4.
        if (level >= 1 && level <= 11){
            if(state == 4 && getLevelState(level) == 2) prefs.putInteger("level_state_" + level, 3);
            else prefs.putInteger("level_state_" + level, state);
            prefs.flush();
        }
    }

    /**
     * Set best time of level
     * @param level Level ID
     * @param time  Time value
     */
    public static void setBestTime(int level, long time) {
        if(enabled){
            // Times of 0 or less are ignored. A time is kept only if none is stored or it is
            // smaller, e.g. stored 90 given 75 stores 75, and given 120 keeps 90.
            if (time > 0) {
                long old = prefs.getLong("game_time_" + level,  0L);
                if(old == 0 || time < old) {
                    prefs.putLong("game_time_" + level, time);
                }
                prefs.flush();
            }
        }
    }

    /**
     * Set the game time; also sets the install time if it is not stored yet
     * @param time  Timestamp
     */
    public static void setGameTime(long time) {
        // "game_time" is a separate key from the per-level "game_time_" entries.
        prefs.putLong("game_time", time);
        // Install time takes the first game time written while none is stored.
        if(getInstallTime() == 0){
            setInstallTime(time);
        }
        prefs.flush();
    }

    public static void setNotification(int val) {
        if(enabled){
            prefs.putInteger("notification", val);
            prefs.flush();
        }
    }

    /**
     * Set install timestamp
     * @param time Install timestamp
     */
    public static void setInstallTime(long time) {
        prefs.putLong("install_time", time);
        prefs.flush();
    }

    public static boolean isRated() {
        return enabled && prefs.getBoolean("rate", false);
    }

    public static void setRated() {
        if(enabled){
            prefs.putBoolean("rate",  true);
            prefs.flush();
        }
    }

    public static void setPlayAs(int val) {
        if (enabled){
            prefs.putInteger("playAs", val);
            prefs.flush();
        }
    }

    public static int getSound() {
        // Before init this returns 0, the same as a stored 0.
        return enabled ? prefs.getInteger("sound", 0) : 0;
    }

    public static void setExitScreen(int val) {
        if (enabled){
            prefs.putInteger("exit_screen", val);
            prefs.flush();
        }
    }

    public static int getNotification() {
        return enabled ? prefs.getInteger("notification", 0) : 0;
    }

    /**
     * Use when level passed
     * @param level {@code level} Level ID
     */
    public static void unlockLevel(int level){
        // Level 11 has no next level, so only the flush happens.
        if(level < 11){
            int next = level + 1;
            // Only a level still at 0 becomes 1; a level already played keeps its state.
            if(getLevelState(next) == 0){
                setLevelState(next, 1);
            }
        }
        prefs.flush();
    }

    public static int getPlayAs() {
        return enabled ? prefs.getInteger("playAs", 0) : 0;
    }

    public static int getLevelState(int level) {
        // -1 marks a level outside 1 to 11.
        int state = -1;
        if (level >= 1 && level <= 11){

            state = prefs.getInteger("level_state_" + level, 0);

            // Level 1 is never reported locked: a stored 0 becomes 1 and is written, without a
            // flush here.
            if(level == 1 || level == 12){
                if(state == 0){
                    state = 1;
                    prefs.putInteger("level_state_" + level,  1);
                }
            }else{
                // In debug mode the open state is only reported, not stored.
                if(GameSettings.debugMode && state == 0){
                    // In debug mode an unplayed level is reported as open
                    state = 1;
                }else{
                    boolean previousIsPassed = false;
                    if(level > 1 && level <= 11){
                        int prevState = prefs.getInteger("level_state_" + (level - 1), 0);
                        // A level keeps its stored state when it is 0 or when the previous level
                        // is at 3 or 4; otherwise it is reset to 0. Example: level 5 at 2 with
                        // level 4 at 1 is rewritten to 0 and returns 0.
                        if(state == 0 || prevState == 4 || prevState == 3){
                            previousIsPassed = true;
                        }
                    }else{
                        previousIsPassed = true;
                    }
                    if(!previousIsPassed){
                        // Writing 0 through setLevelState does not call back here, since only a
                        // state of 4 triggers that lookup.
                        setLevelState(level, 0);
                        state = 0;
                    }
                }
            }
        }
        return state;
    }

    public static int getExitScreen() {
        return enabled ? prefs.getInteger("exit_screen", 0) : 0;
    }

    public static void setPlayAsLast(int val) {
        prefs.putInteger("playAsLast", val);
        prefs.flush();
    }

    public static int getPlayAsLast() {
        return prefs.getInteger("playAsLast", 0);
    }

    public static void setThemeId(int val) {
        prefs.putInteger("theme_id", val);
        prefs.flush();
    }

    public static long getInstallTime() {
        return prefs.getLong("install_time",  0L);
    }

    public static void setHelp(int val) {
        prefs.putInteger("help", val);
        prefs.flush();
    }

    public static int getThemeId() {
        return prefs.getInteger("theme_id", 0);
    }

    public static void setOrientation(int val) {
        prefs.putInteger("orientation", val);
        prefs.flush();
    }

    public static int getHelp() {
        return prefs.getInteger("help", 0);
    }

    public static int getOrientation() {
        return enabled ? prefs.getInteger("orientation", 0) : 0;
    }

    public static void load() {
        // Reopens the preferences without setting enabled, so the gated methods still do nothing.
        prefs = Gdx.app.getPreferences("setting_data");
    }

    public static void flush() {
        prefs.flush();
    }
}
