/*
 * Builds the menu tile for one level from a layout group supplied by the caller and wires its tap
 * handling. The layout is chosen once from the level number and its stored state: level 12 always
 * uses the two-player layout, a stored state of 0 the locked one, anything else the normal one.
 * Tapping a locked tile defers to onLockedClick, while other tiles only play the ui sound when
 * isUnlocked agrees. refresh then fills labels, icon and the saved-game and achievement marks from
 * storage.
 */
package com.elnonix.chess.board;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;
import com.elnonix.chess.app.AssetLoader;
import com.elnonix.chess.audio.AudioManager;
import com.elnonix.chess.storage.HistoryStorage;
import com.elnonix.chess.storage.SettingsStorage;
import com.elnonix.chess.util.input.ScaleOnPressListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class LevelButton {

    enum LevelType {
        normal,
        locked,
        twoPlayers
    }

    public static interface LevelActions {
        boolean isUnlocked (int level);

        void onLockedClick (int level);

        Group createActor (String fileName);
    }

    LevelType type;

    LevelActions actions;

    /**
     * Indexed directly by level number, so entry 0 is an empty placeholder and levels 1 to 13 map
     * to their titles; levelNames below uses the same indexing.
     */
    public static String[] levelTitles = new String[] {"",
            "Beginner", "Novice", "Amateur", "Intermediate", "Senior",
            "Professional", "Expert", "Master", "Senior Master", "Grandmaster",
            "Champion", "Two Players", "Daily Puzzle"};

    private String[] levelNames = new String[] {"",
            "Level 1",  "Level 2",   "Level 3",  "Level 4",  "Level 5",
            "Level 6",  "Level 7",   "Level 8",  "Level 9",  "Level 10",
            "Level 11", "Two Players", "Daily Puzzle"};

    private Group actor;

    private int level;

    public LevelButton (int level, LevelActions actions) {
        this.level = level;
        this.actions = actions;

        String fileName;

        // True for the two-player and normal layouts only; it is handed to the press listener, so
        // locked tiles get false.
        boolean scale = false;

        int value = SettingsStorage.getLevelState(level);
        if (level == 12) {
            fileName = "ui/objects/level_two_players_light.json";
            scale = true;

            type = LevelType.twoPlayers;

        } else if (value != 0) {
            fileName = "ui/objects/level_item_light.json";
            scale = true;

            type = LevelType.normal;

        } else {
            fileName = "ui/objects/level_locked_light.json";

            type = LevelType.locked;
        }

        actor = actions.createActor(fileName);
        actor.setTouchable(Touchable.enabled);
        actor.setOrigin(Align.center);

        final boolean finalScale = scale;

        actor.addListener(new ScaleOnPressListener(finalScale) {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                if (type == LevelType.locked) {
                    actions.onLockedClick(level);
                } else {
                    // if level unlocked
                    if (actions.isUnlocked(level)) {
                        AudioManager.play("ui");
                    }
                }
            }
        });

        refresh();
    }

    private void setIcon(String regionName) {
        Image wrapper = (Image) actor.findActor("icon");

        if (wrapper != null) {
            // The center is read before resizing so the icon stays centered on the same point
            // after taking the new region's size.
            float x = wrapper.getX(Align.center);
            float y = wrapper.getY(Align.center);

            TextureRegion iconRegion = AssetLoader.instance.atlasUiNew.findRegion(regionName);
            if (iconRegion != null) {
                ((TextureRegionDrawable)wrapper.getDrawable()).setRegion(iconRegion);
                wrapper.setSize(iconRegion.getRegionWidth(), iconRegion.getRegionHeight());
                wrapper.setOrigin(Align.center);

                wrapper.setPosition(x, y, Align.center);
            }
        }

    }

    private void refresh() {

        if (type == LevelType.normal) {
            // The achievement mark shows only for stored states 3 and 4; for example state 1 or 2
            // keeps it hidden.
            if (SettingsStorage.getLevelState(level) == 4 || SettingsStorage.getLevelState(level) == 3)
                actor.findActor("achieve").setVisible(true);
            else
                actor.findActor("achieve").setVisible(false);

            ((Label) actor.findActor("level_info")).setText(levelTitles[level]);

            ((Label) actor.findActor("name")).setText(levelNames[level]);

            // Icons come from the newer UI atlas, for example yin_5 for level 5, or chess_lock_5
            // when that level is locked.
            setIcon("yin_" + level);
        }

        if (type == LevelType.locked) {
            setIcon("chess_lock_" + level);

            Label levelInfo = (Label) actor.findActor("level_info");
        }

        // The saved-game mark shows whenever history storage returns a saved game for this level;
        // locked tiles skip this check.
        if (type == LevelType.normal || type == LevelType.twoPlayers) {
            if (HistoryStorage.loadLevel(level) != null) {
                actor.findActor("mark_save").setVisible(true);
            } else {
                actor.findActor("mark_save").setVisible(false);
            }
        }
    }

    public Group getActor() {
        return actor;
    }

}
