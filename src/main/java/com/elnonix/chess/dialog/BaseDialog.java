/*
 * Base for modal scene2d dialogs. A subclass sets uiPath and then calls loadLayout, which loads
 * the root group, runs setupInput to build the dim overlay and wire closing, and then runs
 * layoutLayer. show adds the overlay and then the root to a parent, plays the show animation and
 * calls onOpened. Input is cleared while the animation plays and restored in onShowFinished. close
 * unblocks the game input controller, removes both actors and notifies every registered callback.
 */
package com.elnonix.chess.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.elnonix.chess.app.GameSettings;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class BaseDialog {
    protected String uiPath = "";
    protected Actor layer;
    Group root;
    protected Array<DialogCallback> callbacks = new Array<>();

    protected float dimAlpha = 0.7f;

    protected boolean pauseGameOnClose = false;

    /**
     * Does nothing while uiPath is empty, which leaves root and layer null, so subclasses must
     * assign uiPath before calling this. setupInput has to run before layoutLayer, because
     * layoutLayer sizes the overlay that setupInput creates.
     */
    protected final void loadLayout() {
        if (!"".equals(uiPath)) {
            root = com.elnonix.chess.ChessGame.loadUi(uiPath);
            // With childrenOnly, touches on empty parts of root pass through to the overlay below,
            // so a tap outside the dialog's children reaches the overlay's close listener.
            root.setTouchable(Touchable.childrenOnly);

            setupInput();
            layoutLayer();
        }
    }

    public final void show(Group parent){
        // The overlay is added first so that root is drawn above it and gets hit-tested before it.
        parent.addActor(layer);
        parent.addActor(root);

        playShowAnimation();

        onOpened();
    }

    public void addCallback(DialogCallback callback) {
        callbacks.add(callback);
    }

    /**
     * Swaps the named button's "btn_bg" child for an AnimationActor built from that image, placed
     * at the image's vertical center plus offset. The actor is named button + "_ani" so listeners
     * can look it up later. Any exception is printed and swallowed, so a missing button is left
     * unchanged.
     */
    protected void addButtonAnimation (String button, String animationPath, float offset) {
        try {

            Group btnContainer = (Group) root.findActor(button);
            Actor keyImage = btnContainer.findActor("btn_bg");
            com.elnonix.chess.board.AnimationActor animation = new com.elnonix.chess.board.AnimationActor(keyImage, animationPath);
            animation.setY(keyImage.getY(Align.center) + offset);
            btnContainer.addActor(animation);
            keyImage.remove();
            // Z index 0 keeps the animation behind the button group's other children.
            animation.setZIndex(0);
            animation.setName(button + "_ani");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void setupInput() {
        layer = com.elnonix.chess.util.Overlay.createDimOverlay(dimAlpha);
        layer.setName("layer");
        layer.setTouchable(Touchable.enabled);

        layer.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                close();
            }
        });

        // bg
        Actor background = root.findActor("bg");
        // Making the dialog body touchable stops taps on it from falling through to the overlay,
        // where they would close the dialog.
        if (background != null) {
            background.setTouchable(Touchable.enabled);
        }

        Actor closeButton = root.findActor("btn_close");
        if (closeButton != null) {
            // The drawn close button takes no touches; a copy made by ActorScaler.copyScaled with
            // 40 is added to root and takes the clicks instead.
            closeButton.setTouchable(Touchable.disabled);

            Actor hitArea = com.elnonix.chess.util.ActorScaler.copyScaled(closeButton, 40);
            root.addActor(hitArea);
            hitArea.setTouchable(Touchable.enabled);
            hitArea.addListener(new com.elnonix.chess.util.input.SoundButtonListener(closeButton) {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    close();
                }
            });
        }
    }

    /**
     * The overlay is sized dpiScale by densityScale and centered at half of each, so it covers the
     * rectangle from (0,0) to (dpiScale, densityScale).
     */
    public void layoutLayer() {
        layer.setSize(GameSettings.dpiScale, GameSettings.densityScale);
        layer.setPosition(GameSettings.dpiScale / 2.f, GameSettings.densityScale / 2.f, Align.center);
    }

    /**
     * Input is cleared for the 0.3 s swingOut scale from 0.3 to 1, and the final run step hands
     * control to onShowFinished. Overrides that skip super never clear or restore input.
     */
    protected void playShowAnimation () {
        com.elnonix.chess.ChessGame.clearInputProcessor();
        root.setScale(0.3f, 0.3f);
        root.setTouchable(Touchable.childrenOnly);
        root.setOrigin(Align.center);
        root.addAction(Actions.sequence(
          Actions.scaleTo(1.f, 1f, 0.3f, Interpolation.swingOut),
          Actions.run(new Runnable() {
              @Override
              public void run() {
                  onShowFinished();
              }
          }))
        );
    }

    /**
     * When pauseGameOnClose is set, the game's controller stays blocked while the dialog is up;
     * close unblocks it again.
     */
    protected void onShowFinished() {
        com.elnonix.chess.ChessGame.restoreInputProcessor();
        if (pauseGameOnClose) {
            com.elnonix.chess.ChessGame.inputController.setBlocked(true);
        }
    }

    public void onOpened() {

    }

    /**
     * Unblocks the controller whether or not it was blocked. Callbacks run after both actors are
     * removed, in the order they were added.
     */
    public void close(){
        com.elnonix.chess.ChessGame.inputController.setBlocked(false);
        layer.remove();
        root.remove();

        for (com.elnonix.chess.dialog.DialogCallback callback : callbacks) {
            callback.onClosed();
        }
    }
}
