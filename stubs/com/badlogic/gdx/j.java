// Stand-in for libGDX's InputAdapter under its obfuscated name (handles nothing).
package com.badlogic.gdx;

public class j implements l {
    public boolean a(int keycode) { return false; }

    public boolean b(int keycode) { return false; }

    public boolean touchDown(int screenX, int screenY, int pointer, int button) { return false; }

    public boolean touchUp(int screenX, int screenY, int pointer, int button) { return false; }

    public boolean touchDragged(int screenX, int screenY, int pointer) { return false; }
}
