// Stand-in for libGDX's GL20 (only the calls the game makes; the backend's implementation does nothing).
package com.badlogic.gdx.graphics;

public interface GL20 {
    void glClearColor(float r, float g, float b, float a);

    void glClear(int mask);
}
