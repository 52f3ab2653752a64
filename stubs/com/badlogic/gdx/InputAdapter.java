// Stand-in for libGDX's InputAdapter (handles nothing).
package com.badlogic.gdx;

/**
 * Unlike libGDX's InputAdapter, it lacks keyTyped, mouseMoved and scrolled.
 */
public class InputAdapter implements InputProcessor {
    public boolean keyDown(int keycode) { return false; }

    public boolean keyUp(int keycode) { return false; }

    public boolean touchDown(int screenX, int screenY, int pointer, int button) { return false; }

    public boolean touchUp(int screenX, int screenY, int pointer, int button) { return false; }

    public boolean touchDragged(int screenX, int screenY, int pointer) { return false; }
}
