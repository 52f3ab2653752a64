// Stand-in for libGDX's Gdx under its obfuscated name (a app, b graphics, c audio, d input, e files, g gl).
package com.badlogic.gdx;

import com.badlogic.gdx.graphics.GL20;

public class g {
    public static a_2 a;
    public static Graphics b;
    public static Audio c;
    public static Input d;
    public static Files e;
    public static GL20 g;
}
