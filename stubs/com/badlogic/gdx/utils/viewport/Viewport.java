// Stands in for libGDX utils.viewport.Viewport: the world size and the screen it is shown on.
package com.badlogic.gdx.utils.viewport;

public abstract class Viewport {
    protected float worldWidth, worldHeight;
    protected int screenWidth, screenHeight;

    public void setWorldSize(float worldWidth, float worldHeight) {
        this.worldWidth = worldWidth;
        this.worldHeight = worldHeight;
    }

    public float getWorldWidth() {
        return worldWidth;
    }

    public float getWorldHeight() {
        return worldHeight;
    }

    /** The world (0,0 at bottom left) fills the screen. */
    public void update(int screenWidth, int screenHeight, boolean centerCamera) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    /** Turns a screen point (pixels, y down) into world coordinates (y up), in place. */
    public float[] unproject(float[] point) {
        // This assumes the world spans the whole screen with no offset and no camera. libGDX
        // unprojects through the camera within the screen bounds.
        if (screenWidth > 0 && screenHeight > 0) {
            point[0] = point[0] * worldWidth / screenWidth;
            point[1] = (screenHeight - point[1]) * worldHeight / screenHeight;
        }
        return point;
    }
}
