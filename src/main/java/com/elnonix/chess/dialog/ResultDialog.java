/*
 * Shared base for end-of-game dialogs. A subclass sets uiPath and resultKey and then calls
 * loadLayout. setupInput caches the content label and wires the optional replay, menu and next
 * buttons with press and release animations, which lead to replay, goToMenu and goToNext. Showing
 * centers root, sets pauseGameOnClose and plays the resultKey sound when the static playSound flag
 * allows. Each button action resumes the game, closes the dialog and then calls the listener.
 */
package com.elnonix.chess.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.elnonix.chess.app.GameSettings;
import com.elnonix.chess.audio.AudioManager;
import com.elnonix.chess.constants.GameMode;

public class ResultDialog extends BaseDialog {

    /**
     * Optional for the three buttons, which check it for null; subclass video buttons call it
     * without a check.
     */
    com.elnonix.chess.dialog.ResultDialogListener listener;

    Label contentLabel;

    /**
     * Static, so setting it to false silences the result sound for every result dialog.
     */
    public static boolean playSound = true;

    /**
     * When this is null or empty, no sound plays on show.
     */
    protected String resultKey = "";

    public void setListener(com.elnonix.chess.dialog.ResultDialogListener listener) {
        this.listener = listener;
    }

    public void setContent(String content) {
        contentLabel.setText(content);
    }

    @Override
    protected void setupInput() {
        super.setupInput();

        // content
        contentLabel = (Label) root.findActor("content");
        contentLabel.setAlignment(Align.center);
        // The center is kept while the width becomes 658, so the label widens by the same amount
        // on both sides.
        float offsetX = contentLabel.getX(Align.center);
        contentLabel.setWidth(658);
        contentLabel.setX(offsetX, Align.center);
        contentLabel.setWrap(true);


        Actor replayButton = root.findActor("btn_replay", Touchable.enabled);
        // The default skin gives "animation/anniu2.json"; LoseDialog or DrawDialog in black mode
        // gives "animation/anniu4.json" for all three buttons.
        int skinType = 2;
        if (GameSettings.gameVersion == GameMode.black) {
            if (this instanceof LoseDialog || this instanceof DrawDialog) {
                skinType = 4;
            }
        }
        // Each button is optional and is skipped if the layout lacks it.
        if (replayButton != null) {
            addButtonAnimation("btn_replay", "animation/anniu" + skinType + ".json", 2);
            replayButton.addListener(new com.elnonix.chess.util.input.SoundButtonListener() {
                // The initializer runs when the listener is created, after addButtonAnimation has
                // added "btn_replay_ani".
                com.elnonix.chess.board.AnimationActor animation = ((com.elnonix.chess.board.AnimationActor) root.findActor("btn_replay_ani"));

                @Override
                public void onRelease() {
                    super.onRelease();
                    animation.playAnimation("2", false);
                }

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    replay();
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

        Actor menuButton = root.findActor("btn_menu", Touchable.enabled);
        if (menuButton != null) {
            addButtonAnimation("btn_menu", "animation/anniu" + skinType + ".json", 2);
            menuButton.addListener(new com.elnonix.chess.util.input.SoundButtonListener() {
                com.elnonix.chess.board.AnimationActor animation = ((com.elnonix.chess.board.AnimationActor) root.findActor("btn_menu_ani"));

                @Override
                protected void onRelease() {
                    super.onRelease();
                    animation.playAnimation("2", false);
                }

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    goToMenu();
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


        Actor nextBtn = root.findActor("btn_next", Touchable.enabled);
        if (nextBtn != null) {
            addButtonAnimation("btn_next", "animation/anniu" + skinType + ".json", 2);
            nextBtn.addListener(new com.elnonix.chess.util.input.SoundButtonListener() {
                com.elnonix.chess.board.AnimationActor animation = ((com.elnonix.chess.board.AnimationActor) root.findActor("btn_next_ani"));

                @Override
                protected void onRelease() {
                    super.onRelease();
                    animation.playAnimation("2", false);
                }

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    goToNext();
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
    }

    @Override
    public void layoutLayer() {
        super.layoutLayer();
        root.setPosition(GameSettings.dpiScale / 2.f, GameSettings.densityScale / 2.f, Align.center);
    }

    @Override
    protected void playShowAnimation () {
        // Set before super so that onShowFinished blocks game input; the sound starts together
        // with the show animation.
        pauseGameOnClose = true;
        root.setPosition(GameSettings.dpiScale / 2.f, GameSettings.densityScale / 2.f, Align.center);
        if (playSound && resultKey != null && !"".equals(resultKey)) {
            AudioManager.play(resultKey);
        }
        super.playShowAnimation();
    }

    /**
     * close runs before the listener, so by the time onReplay is called the dialog is off stage
     * and its callbacks have been notified; goToMenu and goToNext use the same order.
     */
    protected void replay() {
        com.elnonix.chess.ChessGame.inputController.resumeGame();
        close();
        if (listener != null) {
            listener.onReplay();
        }
    }

    protected void goToMenu() {
        com.elnonix.chess.ChessGame.inputController.resumeGame();
        close();
        if (listener != null) {
            listener.onMenu();
        }
    }

    protected void goToNext() {
        com.elnonix.chess.ChessGame.inputController.resumeGame();
        close();
        if (listener != null) {
            listener.onNext();
        }
    }
}
