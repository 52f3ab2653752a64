// Stand-in for libGDX's Input (the input processor and the back key).
package com.badlogic.gdx;

public interface Input {
    void setInputProcessor(InputProcessor processor);

    InputProcessor getInputProcessor();

    void setCatchBackKey(boolean catchBack);
}
