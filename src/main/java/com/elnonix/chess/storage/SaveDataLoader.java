/*
 * Restores saved data from JSON text into the storage classes. Each text is parsed by ChessGame's
 * Json into a SerializableMap whose one-letter keys are read through ValueParser with defaults.
 * The values are then pushed through SettingsStorage, DailyPuzzleStorage, HistoryStorage, or
 * GameState and StateStorage, each of which writes its own preferences. parseLevel turns a nested
 * map into a PlaytimeTracker and is shared by the settings history and the saved game.
 */
package com.elnonix.chess.storage;

import com.elnonix.chess.ChessGame;
import com.elnonix.chess.app.GameState;
import com.elnonix.chess.app.PlaytimeTracker;
import com.elnonix.chess.util.Log2;
import com.elnonix.chess.util.ValueParser;
import com.elnonix.chess.util.serialization.SerializableList;
import com.elnonix.chess.util.serialization.SerializableMap;

/**
 * @brief Parse a game state to gameState
 */

public class SaveDataLoader {

    /**
     * Returns null for null input or when the "d" byte list is missing; otherwise "c" becomes the
     * rating and "b" the move count.
     */
    private static PlaytimeTracker parseLevel(Object data){
        PlaytimeTracker tracker = null;
        if(data != null){
            SerializableMap map = (SerializableMap) data;
            tracker = new PlaytimeTracker();
            tracker.setRating(ValueParser.parseInt(map.get("c"), 0));
            tracker.setMoveCount(ValueParser.parseInt(map.get("b"), 0));
            SerializableList moves = map.getAs("a", SerializableList.class);
            long time = 0;
            // Elapsed time is the sum of end minus start over the "a" entries; for example (1000,
            // 4000) and (5000, 6500) give 3000 + 1500 = 4500. With no entries it stays 0.
            if (moves != null && moves.size > 0){
                for (int j = 0; j < moves.size; j ++){
                    SerializableMap move = (SerializableMap) moves.items[j];
                    long start = ValueParser.parseLong(move.get("a"), 0L);
                    long end = ValueParser.parseLong(move.get("b"), 0L);
                    time += end - start;
                }
            }
            tracker.setElapsed(time);
            SerializableList blobs = map.getAs("d", SerializableList.class);
            boolean error = false;
            if (blobs != null){
                byte[] raw = new byte[blobs.size];
                // Each list item becomes one byte; items ValueParser cannot read become 0, so the
                // array always keeps the list length.
                for (int j = 0; j < blobs.size; j++) raw[j] = ValueParser.parseByte(blobs.items[j], (byte) 0);
                tracker.setData(raw);
            } else error = true;
            if (error) tracker = null;
        }
        return tracker;
    }

    private static void loadHistory(SerializableMap information){
        // The history sits under "m", and its "c" list holds one level map per entry.
        SerializableMap history = information.getAs("m", SerializableMap.class);
        if (history != null){
            Log2.log("history_data", history.toString());
            if (history != null){
                SerializableList combos = history.getAs("c", SerializableList.class);
                Object combo;
                if (combos != null && combos.size > 0){
                    for (int i = 0; i < combos.size; i ++){
                        combo = combos.items[i];
                        // Null list items are skipped; an entry that parseLevel rejects yields
                        // null, which saveLevel ignores.
                        if(combo != null) HistoryStorage.saveLevel(parseLevel(combo));
                    }
                }
            }
        }
    }

    public static void loadSettings(String data){
        if (data != null && !data.equals("")){
            Log2.log("setting_data", data);
            // Every "class" substring in the text, including any inside values, becomes "leo"
            // before parsing.
            data = data.replace("class", "leo");
            System.out.println(data);
            SerializableMap information = ChessGame.getJson().fromJson(SerializableMap.class, data);
            // Several SettingsStorage setters write only after its init has run, so calling this
            // earlier drops those values.
            SettingsStorage.setSound(ValueParser.parseInt(information.get("b"), 0));
            SettingsStorage.setNotification(ValueParser.parseInt(information.get("c"), 0));
            // The rated flag can only be set here, never cleared.
            if(ValueParser.parseBoolean(information.get("d"), false)) SettingsStorage.setRated();
            // Install time is written before game time; when "f" is missing it becomes 0, and
            // setGameTime then copies the game time into it. For example, no "f" with "e" = 5000
            // leaves both at 5000.
            SettingsStorage.setInstallTime(ValueParser.parseLong(information.get("f"), 0L));
            SettingsStorage.setGameTime(ValueParser.parseLong(information.get("e"), System.currentTimeMillis()));
            SettingsStorage.setOrientation(ValueParser.parseInt(information.get("g"), 0));
            SettingsStorage.setPlayAs(ValueParser.parseInt(information.get("h"), 0));
            SettingsStorage.setPlayAsLast(ValueParser.parseInt(information.get("i"), 0));
            SettingsStorage.setHelp(ValueParser.parseInt(information.get("j"), 0));
            SettingsStorage.setThemeId(ValueParser.parseInt(information.get("k"), 0));
            // Each list is read in its own try block, so a bad level list still lets the best
            // times, exit screen and history load.
            try{
                SerializableList states = information.getAs("n", SerializableList.class);
                // List index i maps to level i + 1; setLevelState ignores levels above 11 and
                // stores 3 when 4 arrives for a level at 2.
                if (states != null) for (int i = 0; i < states.size; i ++) SettingsStorage.setLevelState((i + 1), ValueParser.parseInt(states.items[i], 0));
            }catch (Exception e) {e.printStackTrace();}
            try{
                SerializableList times = information.getAs("o", SerializableList.class);
                // Here index i is the level itself, starting at 0, and setBestTime keeps only a
                // smaller positive time.
                if (times != null) for (int i = 0; i < times.size; i ++) SettingsStorage.setBestTime(i, ValueParser.parseInt(times.items[i], 0));
            }catch (Exception e) {e.printStackTrace();}
            SettingsStorage.setExitScreen(ValueParser.parseInt(information.get("p"), 0));

            // History is restored last, after every setting.
            loadHistory(information);
        }
    }

    public static void loadDailyPuzzle(String data){
        if (data != null && !data.equals("")){
            SerializableMap information = ChessGame.getJson().fromJson(SerializableMap.class, data);
            // The puzzle id goes first because a changed id resets passed and entered and deletes
            // the level 13 history; the two setters after it then apply the saved values.
            DailyPuzzleStorage.setPuzzleId(ValueParser.parseInt(information.get("a"), 1));
            DailyPuzzleStorage.setPassed(ValueParser.parseBoolean(information.get("b"), false));
            DailyPuzzleStorage.setEntered(ValueParser.parseBoolean(information.get("d"), false));
        }
    }

    public static void loadGameState(String data){
        // The same "class" to "leo" rewrite as in loadSettings is applied before parsing.
        data =  data.replace("class", "leo");
        SerializableMap information = ChessGame.getJson().fromJson(SerializableMap.class, data);
        int level = ValueParser.parseInt(information.get("d"), 1);
        int side = ValueParser.parseInt(information.get("c"), 0);
        int playAs = ValueParser.parseInt(information.get("e"), 0);
        boolean tutorial = ValueParser.parseBoolean(information.get("b"), false);
        // "g" is parsed by parseLevel and may give null.
        PlaytimeTracker history = parseLevel(information.get("g"));
        // The restored singleton is saved at once, so StateStorage holds the same game for a later
        // restoreState.
        GameState.getInstance().restore(tutorial, side, level, playAs, history, null);
        StateStorage.saveState(GameState.getInstance());
    }
}
