// Stand-in for libGDX's AndroidApplicationConfiguration under its obfuscated name (g = numSamples; nothing uses it headless).
package com.badlogic.gdx.backends.android;

public class c {
    public int g;
}
