// Stand-in for libGDX's NinePatch under its obfuscated name.
package com.badlogic.gdx.graphics.g2d;

public class f extends NinePatch {
    public f(o region, int left, int right, int top, int bottom) { super(region, left, right, top, bottom); }
}
