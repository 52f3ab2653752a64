/*
 * Launches the app in the default portrait setup and under a landscape qualifier and checks the
 * level menu. It checks that the world fits the view, then the grid of twelve buttons with its
 * locked levels and two-player entry. It checks the daily and settings buttons, the tips for
 * locked entries, entering level 1, and back closing a dialog before it finishes the activity.
 * Level states and daily flags are written to preferences before launch so the menu reads them.
 */
package com.elnonix.chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.elnonix.chess.app.GameSettings;
import com.elnonix.chess.app.GameState;

import java.util.Calendar;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/** Launch to the menu, locked levels, the daily button, back, both orientations. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /** Portrait (the default screen, a low-end one): a fresh player's menu, its tips, then level 1. */
    @Test
    public void portraitMenuLocksAndStartsLevelOne() {
        GameDriver game = new GameDriver().menu();
        // The portrait world must be at least 720x1280 and have the view's shape.
        assertWorld(game, 720, 1280);
        assertTrue(GameSettings.lowEndDevice);

        List<Group> buttons = levelButtons(game);
        // Three distinct x positions mean three columns.
        assertEquals(3, columns(buttons));
        assertEquals("level_item", buttons.get(0).getName());
        assertEquals("Level 1", GameDriver.text(buttons.get(0).findActor("name")));
        assertEquals("Beginner", GameDriver.text(buttons.get(0).findActor("level_info")));
        for (int level = 2; level <= 11; level++) {
            assertEquals("level_locked", buttons.get(level - 1).getName());
            // Each locked icon's atlas region carries its own level number.
            assertEquals("chess_lock_" + level, region(buttons.get(level - 1).findActor("icon")));
        }
        assertEquals("level_two_players", buttons.get(11).getName());
        assertEquals("Two Players", GameDriver.text(buttons.get(11).findActor("caption")));
        assertNotNull(game.find("btn_setting"));
        // With level 3 not won, the daily button shows gray instead of normal and keeps the new
        // badge.
        assertNotNull(game.find("gray"));
        assertNull(game.find("normal"));
        assertNotNull(game.find("new"));

        // Index 4 is level 5, whose tip names level 4 as the one to win.
        game.tap(buttons.get(4));
        assertEquals("Win level 4 to unlock.", game.tip());
        game.tap("daily");
        assertEquals("Win level 3 to unlock daily puzzle.", game.tip());

        game.tap(buttons.get(0));
        assertTrue(game.waitFor(() -> game.screen() instanceof ChessGameScreen, 10));
        assertEquals(1, GameState.getInstance().getStage());
    }

    /** Landscape, level 3 won and the daily puzzle entered: daily open without its badge; back closes, then exits. */
    @Test
    @Config(qualifiers = "w1280dp-h720dp-land")
    public void landscapeMenuDailyOpenAndBack() {
        // Levels 1 to 3 have state 4 and level 4 has state 1, so level 4 is open.
        GameDriver.levelStates(4, 4, 4, 1);
        GameDriver.prefs("daily_data").edit().putBoolean("daily_puzzle_entered", true)
                .putInt("daily_puzzle_id", Calendar.getInstance().get(Calendar.DAY_OF_YEAR)).commit();
        GameDriver game = new GameDriver().menu();
        assertWorld(game, 1280, 720);

        List<Group> buttons = levelButtons(game);
        int columns = columns(buttons);
        // Either 4 or 6 columns is accepted for the landscape width.
        assertTrue("columns " + columns, columns == 4 || columns == 6);
        assertEquals("level_item", buttons.get(3).getName());
        // Index 3 is level 4, which is open; index 4 is level 5, which is locked.
        assertEquals("level_locked", buttons.get(4).getName());
        assertNotNull(game.find("normal"));
        assertNull(game.find("gray"));
        assertNull(game.find("new"));

        game.tap("btn_setting");
        assertNotNull(game.find("dialog_setting"));
        game.run(0.5); // it slides in, taking no input
        // The first back only closes the dialog and leaves the activity running; the second back
        // finishes it.
        game.back();
        assertTrue(game.waitFor(() -> game.find("dialog_setting") == null, 2));
        assertFalse(game.activity.isFinishing());
        game.back();
        assertTrue(game.activity.isFinishing());
    }

    /** The world keeps at least the minimum size and takes the screen's shape. */
    private static void assertWorld(GameDriver game, float minWidth, float minHeight) {
        float width = ChessGame.getViewport().getWorldWidth(), height = ChessGame.getViewport().getWorldHeight();
        assertTrue(width + "x" + height, width >= minWidth && height >= minHeight);
        View view = ((ViewGroup) game.activity.findViewById(android.R.id.content)).getChildAt(0);
        // The aspect ratio must match the view's to within 0.01, so scaling from stage to view is
        // the same on both axes, as GameDriver.tap assumes.
        assertEquals((float) view.getWidth() / view.getHeight(), width / height, 0.01);
    }

    private static List<Group> levelButtons(GameDriver game) {
        List<Group> buttons = game.shown("pane", "level_(item|locked|two_players)");
        // Eleven levels plus the two-player button.
        assertEquals(12, buttons.size());
        return buttons;
    }

    private static int columns(List<Group> buttons) {
        // The set drops repeated x values, so its size is the number of columns; buttons in one
        // column must share the exact same float x.
        TreeSet<Float> xs = new TreeSet<Float>();
        for (Group button : buttons) {
            xs.add(button.getX());
        }
        return xs.size();
    }

    /** The atlas region the image shows. */
    private static String region(Actor image) {
        // Reads the drawable's private region field and returns its atlas name.
        return ((TextureAtlas.AtlasRegion) GameDriver.field(((Image) image).getDrawable(), "region")).name;
    }
}
