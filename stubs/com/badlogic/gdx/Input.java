// Stand-in for libGDX's Input (a(l) = setInputProcessor, d = getInputProcessor, a(boolean) = setCatchBackKey).
package com.badlogic.gdx;

public interface Input {
    void a(l processor);

    l d();

    void a(boolean catchBack);
}
