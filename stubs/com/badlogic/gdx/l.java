// Stand-in for libGDX's InputProcessor under its obfuscated name (a = keyDown, b = keyUp; touch methods by real name).
package com.badlogic.gdx;

public interface l {
    boolean a(int keycode);

    boolean b(int keycode);

    boolean touchDown(int screenX, int screenY, int pointer, int button);

    boolean touchUp(int screenX, int screenY, int pointer, int button);

    boolean touchDragged(int screenX, int screenY, int pointer);
}
