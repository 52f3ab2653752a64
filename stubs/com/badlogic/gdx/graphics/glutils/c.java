// Stand-in for libGDX's FrameBuffer under its obfuscated name (headless: nothing to free).
package com.badlogic.gdx.graphics.glutils;

public class c {
    public void d() {
    }
}
