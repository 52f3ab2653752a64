package com.elnonix.chess.storage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * @brief Works to store some status about daily puzzle
 */
public class DailyPuzzleStorage {
    /**
     * Backed by the "daily_data" store; init() must run before any other method.
     */
    private static Preferences prefs;
    /**
     * Cached copies only; every getter rereads the store.
     */
    private static int puzzleId = 0;
    private static boolean passed = false;
    private static boolean entered = false;

    public static void init() {
        prefs = Gdx.app.getPreferences("daily_data");
    }

    /**
     * Set the current puzzle ID
     * @param id Current puzzle ID
     */
    public static void setPuzzleId(int id) {
        // A new id starts a new puzzle: it clears passed and entered and deletes history level 13,
        // the daily slot. Repeating the same id leaves all three as they are.
        puzzleId = prefs.getInteger("daily_puzzle_id", 0);
        if(puzzleId != id){
            prefs.putInteger("daily_puzzle_id", id);
            setPassed(false);
            // Clear daily history
            HistoryStorage.deleteLevel(13);
            setEntered(false);
        }
        puzzleId = id;
        prefs.flush();
    }

    /**
     * Store daily puzzle passed or not
     * @param val Passed or not
     */
    public static void setPassed(boolean val) {
        // The stored value is written only when it differs from val.
        passed = prefs.getBoolean("daily_puzzle_passed", false);
        if(passed != val){
            prefs.putBoolean("daily_puzzle_passed", val);
        }
        passed = val;
        prefs.flush();
    }

    /**
     * Get the current daily puzzle ID.
     * @return  Puzzle ID
     */
    public static int getPuzzleId(){
        puzzleId = prefs.getInteger("daily_puzzle_id", 0);
        return puzzleId;
    }

    /**
     * Store daily puzzle entered or not
     * @param val Entered or not
     */
    public static void setEntered(boolean val) {
        entered = prefs.getBoolean("daily_puzzle_entered", false);
        if(entered != val){
            prefs.putBoolean("daily_puzzle_entered", val);
        }
        entered = val;
        prefs.flush();
    }

    /**
     * Check  daily puzzle passed or not
     * @return Passed or not
     */
    public static boolean isPassed(){
        passed = prefs.getBoolean("daily_puzzle_passed", false);
        return passed;
    }


    /**
     * Check  daily puzzle entered or not
     * @return Entered or not
     */
    public static boolean isEntered() {
        entered = prefs.getBoolean("daily_puzzle_entered", false);
        return entered;
    }

    public static void clear(){
        prefs.clear();
    }

    public static void save() {
        prefs.flush();
    }
}
