// Stand-in for libGDX's Music (only stop is called).
package com.badlogic.gdx.audio;

public interface Music {
    void stop();
}
