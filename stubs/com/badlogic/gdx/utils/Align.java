// Stand-in for libGDX's Align (alignment bit flags, libGDX values).
package com.badlogic.gdx.utils;

public class Align {
    public static final int center = 1, top = 2, bottom = 4, left = 8, right = 16;
    public static final int topLeft = top | left, topRight = top | right, bottomLeft = bottom | left, bottomRight = bottom | right;
}
