package com.elnonix.chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.elnonix.chess.screen.MenuScreen;
import com.elnonix.chess.storage.SettingsStorage;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** An old version's "game_data" store is imported at start and shows in the app. */
@RunWith(RobolectricTestRunner.class)
public class LegacyImportTest {

    /** An old version wrote a blob as JSON in Base64 (utils.c_2 decodes it). */
    static String encode(String json) {
        return Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The chess library's saved game (version 4) after 1.e4, as a JSON list of bytes. */
    static String savedGame() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeUTF("chess");
        out.writeInt(4);
        out.writeUTF("rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq - 0 1");
        out.writeInt(1);
        out.write(new byte[] {12, 28, 0});
        return Arrays.toString(bytes.toByteArray()).replace(" ", "");
    }

    @Test
    public void oldStoreIsImportedAndACorruptBlobSkipped() throws IOException {
        // Sound off, levels 1-3 open (1 and 2 won), in a game at exit, a saved game on level 2.
        String settings = "{\"b\":1,\"n\":[4,3,1],\"p\":1,"
                + "\"m\":{\"c\":[{\"c\":2,\"b\":0,\"a\":[{\"a\":1000,\"b\":4000}],\"d\":" + savedGame() + "}]}}";
        // Level 3 as white, interrupted after 1.e4.
        String state = "{\"d\":3,\"c\":0,\"e\":0,\"b\":false,\"g\":{\"c\":3,\"b\":0,\"d\":" + savedGame() + "}}";
        prefs("game_data").edit().putString("setting_data", encode(settings))
                .putString("setting_data_daily", "not base64!").putString("game_state", state).commit();

        GameDriver game = new GameDriver();
        // The saved game resumes: level 3, black (the computer) answers 1.e4.
        assertTrue(game.waitFor(() -> "2.White's Move".equals(moveText(game)), 10));
        assertEquals("Amateur", game.text("text"));
        // Imported keys are gone; the corrupt one stays and did not stop game_state.
        assertEquals("[setting_data_daily]", prefs("game_data").getAll().keySet().toString());

        game.tap("btn_back");
        assertTrue(game.waitFor(() -> game.screen() instanceof MenuScreen, 10));
        game.run(1);
        List<String> names = new ArrayList<String>();
        for (Actor actor : GameDriver.shown(game.find("pane"))) {
            if (actor.getName() != null && actor.getName().matches("level_(item|locked)|achieve|mark_save")) {
                names.add(actor.getName());
            }
        }
        assertEquals("[level_item, achieve, level_item, mark_save, achieve, level_item, level_locked]",
                names.subList(0, 7).toString());

        // The sound setting holds: the computer's move and the back tap played nothing.
        assertEquals(1, SettingsStorage.getSound());
        assertTrue(ShadowLog.getLogs().stream().noneMatch(item -> item.tag.equals("Sound")));
    }

    static String moveText(GameDriver game) {
        Actor info = game.find("move_info");
        return info == null ? null : GameDriver.text(((Group) info).findActor("text"));
    }
}
