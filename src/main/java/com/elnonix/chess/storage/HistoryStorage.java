package com.elnonix.chess.storage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.elnonix.chess.app.PlaytimeTracker;
import com.badlogic.gdx.files.FileHandle;

/**
 * @brief History storage management class
 */
public class HistoryStorage {
    /**
     * Backed by the "history_data" store; init() must run first.
     */
    private static Preferences prefs;

    /**
     * For level 5 this reads keys level_time_5 and level_playAs_5 and file history/level_5. With
     * no file it returns null; missing keys give 0. The stored playAs value goes into
     * setMoveCount.
     */
    public static PlaytimeTracker loadLevel(int level) {
        PlaytimeTracker history = null;
        long time = prefs.getLong("level_time_" + level,  0L);
        int playAs = prefs.getInteger("level_playAs_" + level, 0);
        FileHandle file = Gdx.files.local("history/level_" + level);
        if (file.exists()){
            byte[] data = file.readBytes();
            if (data != null && data.length >= 0){
                history = new PlaytimeTracker();
                history.setRating(level);
                history.setData(data);
                history.setMoveCount(playAs);
                history.setElapsed(time);
            }
        }
        return history;
    }

    /**
     * To init Storage object
     */
    public static void init() {
        prefs = Gdx.app.getPreferences("history_data");
    }

    /**
     * Save the blob level to storage
     * @param history History Blob data of level
     */
    public static void saveLevel(PlaytimeTracker history) {
        // getRating() serves as the level number, matching setRating(level) in loadLevel. Any
        // existing file is deleted, then the new bytes are written. Null is ignored.
        if(history != null){
            prefs.putLong("level_time_" + history.getRating(), history.getElapsed());
            prefs.putInteger("level_playAs_" + history.getRating(), history.getMoveCount());
            FileHandle file = Gdx.files.local("history/level_" + history.getRating());
            if (file.exists()){
                file.delete();
            }
            file.writeBytes(history.getData(), false);
            prefs.flush();
        }
    }

    /**
     * Clear all data in storage file
     */
    public static void clear(){
        prefs.clear();
    }

    /**
     * To delete level history
     * @param level {@code level} Level to remove data
     */
    public static void deleteLevel(int level){
        // Removes both keys and the file of one level; DailyPuzzleStorage uses this for level 13.
        prefs.remove("level_time_" + level);
        prefs.remove("level_playAs_" + level);
        FileHandle file = Gdx.files.local("history/level_" + level);
        if (file.exists()){
            file.delete();
        }
        prefs.flush();
    }

    /**
     * To save data to storage
     */
    public static void flush(){
        prefs.flush();
    }

}
