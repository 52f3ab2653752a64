/*
 * Shrinks a pressed actor to 95% of its scale over 0.1 s when the tap detector accepts a touch,
 * and restores the saved scale on touch-up or when a drag leaves both the actor and its tap
 * square; the released flag makes each press restore at most once.
 */
package com.elnonix.chess.util.input;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class ScaleOnPressListener extends TapDetector {

    private Actor target;
    private boolean released = true;
    private boolean keepTarget = false;
    boolean scaleEnabled = true;
    private float savedScaleY;
    private float savedScaleX;

    public ScaleOnPressListener() {
    }

    /**
     * With false, presses are still detected but nothing is scaled and onRelease does nothing.
     */
    public ScaleOnPressListener(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    /**
     * Fixes the scaled actor; otherwise each press scales the listener's actor and forgets it on
     * release.
     */
    public ScaleOnPressListener(Actor pressedCompoenent) {
        this.target = pressedCompoenent;
        this.keepTarget = true;
    }

    /**
     * Clears every action on the target, including an unfinished shrink, before restoring the
     * saved scale.
     */
    protected void onRelease() {
        if (scaleEnabled) {
            released = true;
            if (target != null) {
                target.getActions().clear();
                target.setScale(savedScaleX, savedScaleY);
            }
            if (!keepTarget) {
                target = null;
            }
        }
    }

    /**
     * TapDetector calls this when a drag leaves the actor and the tap square, so the actor grows
     * back before the finger lifts.
     */
    public void resetTapSquare () {
        super.resetTapSquare();
        if (!released) {
            onRelease();
        }
    }

    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        boolean handled = super.touchDown(event, x, y, pointer, button);
        if (handled && scaleEnabled) {

            if (!keepTarget) {
                target = event.getListenerActor();
            }

            if (target != null) {
                released = false;
                savedScaleX = target.getScaleX();
                savedScaleY = target.getScaleY();
                target.addAction(Actions.scaleTo(savedScaleX * 0.95f, savedScaleY * 0.95f, 0.1f));
            }
        }
        return handled;
    }

    public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
        super.touchUp(event, x, y, pointer, button);
        if (!released) {
            onRelease();
        }
    }

}
