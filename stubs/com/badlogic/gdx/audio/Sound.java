// Stand-in for libGDX's Sound.
package com.badlogic.gdx.audio;

public interface Sound {
    long play(float volume);

    long loop(float volume);

    void stop();

    void resume();
}
