// Stands in for libGDX scene2d.utils.ClickListener: takes pointer 0's left button (or another pointer) until released.
package com.badlogic.gdx.scenes.scene2d.utils;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

public class ClickListener extends InputListener {
    private int pressedPointer = -1;

    /** Returns true, so touchUp will follow, unless a press is already held or pointer 0 uses another button. */
    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        if (pressedPointer != -1 || (pointer == 0 && button != 0)) return false;
        pressedPointer = pointer;
        return true;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        // Here release only frees the press. libGDX's ClickListener also calls clicked when the
        // press is released over the actor.
        if (pointer == pressedPointer) pressedPointer = -1;
    }
}
