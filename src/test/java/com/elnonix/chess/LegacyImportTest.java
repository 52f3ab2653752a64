/*
 * Fills the old "game_data" preferences with JSON blobs, one of them corrupt, and an interrupted
 * game, then launches the app. It checks that the interrupted game resumes in level 3 and that the
 * imported keys are removed while the corrupt one stays. It also checks that the menu shows the
 * imported level states and the save mark, and that the sound setting carried over.
 */
package com.elnonix.chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.elnonix.chess.storage.SettingsStorage;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** An old version's "game_data" store is imported at start and shows in the app. */
@RunWith(RobolectricTestRunner.class)
public class LegacyImportTest {

    /** An old version wrote a blob as JSON in Base64 (Base64Coder decodes it). */
    static String encode(String json) {
        // Encodes the JSON's UTF-8 bytes with the standard Base64 alphabet.
        return Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    /** The chess library's saved game (version 4) after 1.e4, as a JSON list of bytes. */
    static String savedGame() throws IOException {
        // Arrays.toString gives "[12, 28, ...]"; removing the spaces makes a compact JSON array of
        // signed byte values that ends with 12,28,0.
        return Arrays.toString(GameDriver.savedGame(new byte[] {12, 28, 0})).replace(" ", "");
    }

    @Test
    public void oldStoreIsImportedAndACorruptBlobSkipped() throws IOException {
        // Sound off, levels 1-3 open (1 and 2 won), in a game at exit, a saved game on level 2.
        String settings = "{\"b\":1,\"n\":[4,3,1],\"p\":1,"
                + "\"m\":{\"c\":[{\"c\":2,\"b\":0,\"a\":[{\"a\":1000,\"b\":4000}],\"d\":" + savedGame() + "}]}}";
        // Level 3 as white, interrupted after 1.e4.
        String state = "{\"d\":3,\"c\":0,\"e\":0,\"b\":false,\"g\":{\"c\":3,\"b\":0,\"d\":" + savedGame() + "}}";
        // setting_data is Base64 encoded and setting_data_daily is not valid Base64, while
        // game_state is stored as plain JSON.
        GameDriver.prefs("game_data").edit().putString("setting_data", encode(settings))
                .putString("setting_data_daily", "not base64!").putString("game_state", state).commit();

        GameDriver game = new GameDriver();
        // The saved game resumes: level 3, black (the computer) answers 1.e4.
        assertTrue(game.waitFor(() -> "2.White's Move".equals(game.label("move_info")), 10));
        // Amateur is the level name shown for level 3.
        assertEquals("Amateur", game.text("text"));
        // Imported keys are gone; the corrupt one stays and did not stop game_state.
        assertEquals("[setting_data_daily]", GameDriver.prefs("game_data").getAll().keySet().toString());

        game.tap("btn_back");
        game.menu();
        List<String> names = game.shown("pane", "level_(item|locked)|achieve|mark_save").stream().map(Actor::getName)
                .collect(Collectors.toList());
        // Each won level is followed by achieve, and level 2, which holds the saved game, also has
        // mark_save; level 4 is the first locked one.
        assertEquals("[level_item, achieve, level_item, mark_save, achieve, level_item, level_locked]",
                names.subList(0, 7).toString());

        // The sound setting holds: the computer's move and the back tap played nothing.
        assertEquals(1, SettingsStorage.getSound());
        // No log item at all carries the Sound tag.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(item -> item.tag.equals("Sound")));
    }
}
