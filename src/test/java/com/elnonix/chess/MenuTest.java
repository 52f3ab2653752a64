package com.elnonix.chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.elnonix.chess.screen.MenuScreen;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void levelOneOpenLevelTwoLocked() {
        GameDriver game = new GameDriver();
        assertTrue(game.waitFor(() -> game.screen() instanceof MenuScreen, 10));
        game.run(1);

        List<String> buttons = new ArrayList<String>();
        for (Actor actor : GameDriver.shown(game.find("pane"))) {
            if (actor.getName() != null && actor.getName().matches("level_(item|locked|two_players)")) {
                buttons.add(actor.getName());
            }
        }
        assertEquals(12, buttons.size());
        assertEquals("level_item", buttons.get(0));
        assertEquals("level_locked", buttons.get(1));
        assertEquals("Level 1", game.text("name"));

        game.tap(game.find("level_locked"));
        assertEquals("Win level 1 to unlock.", game.tip());
    }
}
