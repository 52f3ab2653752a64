// Stand-in for libGDX's Gdx (static handles to the backend; the same objects as in g).
package com.badlogic.gdx;

import com.badlogic.gdx.graphics.GL20;

public class Gdx {
    public static Application app;
    public static Audio audio;
    public static Files files;
    public static GL20 gl20;
}
