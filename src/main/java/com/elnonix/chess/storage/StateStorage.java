/*
 * Saves one in-progress game in the "state_data" preferences plus the shared file
 * history/level_temp, and restores it. saveState writes the container's fields and its tracker's
 * bytes, or wipes both when given null. restoreState reads them back into a GameState only when a
 * nonzero level other than 13 is stored and the temp file exists. init must run before any other
 * method, since all of them use prefs.
 */
package com.elnonix.chess.storage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.elnonix.chess.app.GameState;
import com.elnonix.chess.app.PlaytimeTracker;
import com.elnonix.chess.util.Log2;
import com.badlogic.gdx.files.FileHandle;

/**
 * @brief To load/store the state game
 */
public class StateStorage {
    /**
     * Null until init.
     */
    private static Preferences prefs;

    public static PlaytimeTracker loadTempHistory(int level) {
        PlaytimeTracker history = null;
        // Time and move count are looked up under the given level, while the bytes come from the
        // single temp file whatever the level.
        long time = prefs.getLong("level_time_" + level,  0L);
        int playAs = prefs.getInteger("level_playAs_" + level,  0);
        FileHandle file = Gdx.files.local("history/level_temp");
        if (file.exists()){
            byte[] data = file.readBytes();
            // Any existing file yields a tracker, even an empty one.
            if (data != null && data.length >= 0){
                history = new PlaytimeTracker();
                history.setRating(level);
                history.setData(data);
                history.setMoveCount(playAs);
                history.setElapsed(time);
                Log2.log("state_data","get history success");
            }
        }
        return  history;
    }

    /**
     * To init Storage object
     */
    public static void init() {
        prefs = Gdx.app.getPreferences("state_data");
    }

    /**
     * To save the temporary state
     * @param container {@code container} State container
     */
    public static void saveState(GameState container) {
        if (container == null){
            // Clearing removes every state key, so a later restoreState finds no "level" and
            // returns false.
            prefs.clear();
            FileHandle file = Gdx.files.local("history/level_temp");
            if (file.exists()){
                file.delete();
            }
        }else{
            // "level" holds getStage and "playAs" holds getLevel; restoreState reads them back in
            // the same pairing.
            prefs.putInteger("board_type", container.getSide());
            prefs.putInteger("level", container.getStage());
            prefs.putInteger("playAs", container.getLevel());
            prefs.putBoolean("isTwoPlayers", container.isTutorial());
            // saveHistory ignores a null tracker, which leaves any earlier temp file in place.
            saveHistory(container.getHandler());
            prefs.flush();
        }
    }

    /**
     * Check {@link HistoryStorage#saveLevel(PlaytimeTracker)}
     * @param history  History Blob data of level
     */
    public static void saveHistory(PlaytimeTracker history) {
        if(history != null){
            // Entries are keyed by the tracker's rating, so restoreState finds them only when the
            // rating equals the stored "level".
            prefs.putLong("level_time_" + history.getRating(), history.getElapsed());
            prefs.putInteger("level_playAs_" + history.getRating(), history.getMoveCount());
            FileHandle file = Gdx.files.local("history/level_temp");
            // Deleting first and writing with append false both leave the file holding only the
            // new bytes.
            if (file.exists()){
                file.delete();
            }
            file.writeBytes(history.getData(), false);
            prefs.flush();
            Log2.log("state_data","save history success");
        }
    }

    public static void flush(){
        prefs.flush();
    }

    public static boolean restoreState(GameState container) {
        boolean result = false;
        Log2.log("state_data", "load state");
        // A missing "level" key means no game was saved or the state was cleared.
        if (prefs.getInteger("level", -1) == -1) {
            Log2.log("state_data", "level = -1");
        }
        else {
            if (container != null){

                if (prefs.getInteger("level", -1) == -1) {
                    Log2.log("state_data", "config = null");
                }
                else {
                    int level = prefs.getInteger("level", 1);
                    // A stored level of 0 is treated as no game.
                    if (level == 0){
                        Log2.log("state_data", "level = null");
                    }else{
                        int side = prefs.getInteger("board_type", 0);
                        int playAs = prefs.getInteger("playAs", 0);
                        boolean tutorial = prefs.getBoolean("isTwoPlayers", false);
                        // Example: stored level 4 with the temp file present restores level 4 and
                        // returns true, while level 13 returns false even with the file.
                        PlaytimeTracker history = loadTempHistory(level);
                        // Level 13 is the level DailyPuzzleStorage clears when the puzzle id
                        // changes; here it is only logged, never restored.
                        if(level == 13){
                            Log2.log("state_data","level = daily");
                        }else{
                            if(history == null) {
                                Log2.log("state_data","history = null");
                            }else{
                                // Arguments follow the same order as in
                                // SaveDataLoader.loadGameState, which also passes null last.
                                container.restore(tutorial, side, level, playAs, history, null);
                                Log2.log("state_data","load state success");
                                result = true;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }
}
