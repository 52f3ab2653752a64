// Stand-in for libGDX's AndroidApplicationConfiguration (nothing uses it headless).
package com.badlogic.gdx.backends.android;

public class AndroidApplicationConfiguration {
    public int numSamples;
}
