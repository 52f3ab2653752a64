/*
 * Draw result dialog whose layout depends on whether gameVersion is black. In black mode,
 * setupInput wires an animated video button, which reports video as available and clears lowEnd,
 * and a gray button, which reports it unavailable. onOpened then shows exactly one of the two
 * based on lowEnd. Showing also tracks a draw for the current stage, and setRuleInfo swaps the
 * ruleInfo label for a RuleInfoLabel that copies its look.
 */
package com.elnonix.chess.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.elnonix.chess.app.GameSettings;
import com.elnonix.chess.app.GameState;
import com.elnonix.chess.constants.GameMode;
import com.elnonix.chess.util.Analytics;

public class DrawDialog extends ResultDialog {

    public DrawDialog() {
        if (GameSettings.gameVersion == GameMode.black) {
            uiPath = "ui/objects/dialog_draw_back.json";
        } else {
            uiPath = "ui/objects/dialog_draw.json";
        }

        // resultKey is also the sound key that ResultDialog plays on show.
        resultKey = "draw";
        loadLayout();
    }

    @Override
    protected void setupInput() {
        super.setupInput();
        Actor videoBtn = root.findActor("btn_video", Touchable.enabled);

        if (GameSettings.gameVersion == GameMode.black) {

            if (videoBtn != null) {
                // In black mode ResultDialog also uses the anniu4 skin for this dialog's replay,
                // menu and next buttons.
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

                        // listener is the ResultDialogListener passed to setListener.
                        listener.setVideoAvailable(true);

                        // Clearing lowEnd means the next draw or lose dialog opened in black mode
                        // shows the gray button instead of this one.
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

    /**
     * A null hint keeps the original label. Otherwise the new label copies style, color, size,
     * scale and origin, then gets width 520, top-left alignment, line spacing 9.5, the same y, and
     * padding taken from the original's font scale. The center x is read from the original before
     * it is removed, and the new label is appended last to root, so it draws above the other
     * children.
     */
    public void setRuleInfo(String hintString) {
        if (hintString != null) {
            Label origin = ((Label) root.findActor("ruleInfo"));
            com.elnonix.chess.board.RuleInfoLabel label = new com.elnonix.chess.board.RuleInfoLabel("", origin.getStyle());
            label.setColor(origin.getColor());
            label.setSize(origin.getWidth(), origin.getHeight());
            label.setWidth(520);
            label.setAlignment(Align.topLeft);
            label.setPadding(origin.getFontScaleX(), origin.getFontScaleY());
            label.setLineSpacing(9.5f);
            label.setY(origin.getY());

            float x = origin.getX(Align.center);
            label.setScale(origin.getScaleX(), origin.getScaleY());
            label.setOrigin(origin.getOriginX(), origin.getOriginY());
            label.setX(x, Align.center);

            label.setWrap(true);

            label.setText(hintString);

            origin.remove();
            root.addActor(label);
        }
    }

    @Override
    protected void playShowAnimation() {
        super.playShowAnimation();
        // Tracked after super, so it happens when the show animation starts, using the stage
        // number from GameState.
        Analytics.trackLevelDraw(GameState.getInstance().getStage());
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
