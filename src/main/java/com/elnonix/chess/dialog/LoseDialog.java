/*
 * Lose result dialog, built the same way as DrawDialog. It loads a black-mode layout when
 * gameVersion is black and wires the video and gray buttons, which report availability to the
 * listener. onOpened picks which of the two is visible from lowEnd, and showing tracks a loss for
 * the current stage.
 */
package com.elnonix.chess.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.elnonix.chess.app.GameSettings;
import com.elnonix.chess.app.GameState;
import com.elnonix.chess.constants.GameMode;
import com.elnonix.chess.util.Analytics;

public class LoseDialog extends ResultDialog {
    public LoseDialog() {
        if (GameSettings.gameVersion == GameMode.black) {
            uiPath = "ui/objects/dialog_failure_back.json";
        } else {
            uiPath = "ui/objects/dialog_failure.json";
        }

        // Also the AudioManager key played by ResultDialog when the dialog is shown.
        resultKey = "lose";
        loadLayout();
    }

    @Override
    protected void setupInput() {
        super.setupInput();

        Actor videoBtn = root.findActor("btn_video", Touchable.enabled);

        if (GameSettings.gameVersion == GameMode.black) {

            // Only the video button is null-checked; the gray button's listener is attached
            // without a check.
            if (videoBtn != null) {
                addButtonAnimation("btn_video", "animation/anniu4.json", 2);
                videoBtn.addListener(new com.elnonix.chess.util.input.SoundButtonListener() {
                    com.elnonix.chess.board.AnimationActor animation = ((com.elnonix.chess.board.AnimationActor) root.findActor("btn_video_ani"));

                    @Override
                    public void onRelease() {
                        super.onRelease();
                        animation.playAnimation("2", false);
                    }

                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        listener.setVideoAvailable(true);
                        // After clearing lowEnd, the next black-mode result dialog shows the gray
                        // button.
                        GameSettings.lowEnd = false;
                    }

                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        boolean press = super.touchDown(event, x, y, pointer, button);
                        if (press) {
                            animation.playAnimation("1", false);
                        }
                        return press;
                    }
                });
            }

            root.findActor("btn_video_gray", Touchable.enabled).addListener(new com.elnonix.chess.util.input.ScaleOnPressListener(false) {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    listener.setVideoAvailable(false);
                }
            });
        }
    }

    @Override
    protected void playShowAnimation() {
        super.playShowAnimation();
        // Runs as the show animation starts.
        Analytics.trackLevelLose(GameState.getInstance().getStage());
    }

    @Override
    public void onOpened() {
        super.onOpened();
        if (GameSettings.gameVersion == GameMode.black) {
            // hide video button if not available
            if (GameSettings.lowEnd) {
                root.findActor("btn_video", Touchable.enabled).setVisible(true);
                root.findActor("btn_video_gray", Touchable.enabled).setVisible(false);
            } else {
                root.findActor("btn_video", Touchable.enabled).setVisible(false);
                root.findActor("btn_video_gray", Touchable.enabled).setVisible(true);
            }
        }
    }
}
