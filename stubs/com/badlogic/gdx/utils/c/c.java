// Stands in for libGDX utils.viewport.Viewport (obfuscated name): the world size and the screen it is shown on.
package com.badlogic.gdx.utils.c;

public abstract class c {
    protected float worldWidth, worldHeight;
    protected int screenWidth, screenHeight;

    /** setWorldSize(w, h) */
    public void a(float worldWidth, float worldHeight) {
        this.worldWidth = worldWidth;
        this.worldHeight = worldHeight;
    }

    /** getWorldWidth() */
    public float b() {
        return worldWidth;
    }

    /** getWorldHeight() */
    public float c() {
        return worldHeight;
    }

    /** update(screenWidth, screenHeight, centerCamera): the world (0,0 at bottom left) fills the screen. */
    public void a(int screenWidth, int screenHeight, boolean centerCamera) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    /** Turns a screen point (pixels, y down) into world coordinates (y up), in place. */
    public float[] unproject(float[] point) {
        if (screenWidth > 0 && screenHeight > 0) {
            point[0] = point[0] * worldWidth / screenWidth;
            point[1] = (screenHeight - point[1]) * worldHeight / screenHeight;
        }
        return point;
    }
}
