// Stands in for libGDX utils.viewport.ExtendViewport (obfuscated name): keeps at least the minimum world size and extends one axis to the screen's shape.
package com.badlogic.gdx.utils.c;

public class a_2 extends c {
    private float minWorldWidth, minWorldHeight;

    public a_2(float minWorldWidth, float minWorldHeight) {
        this.minWorldWidth = minWorldWidth;
        this.minWorldHeight = minWorldHeight;
        a(minWorldWidth, minWorldHeight);
    }

    /** setMinWorldWidth(w) */
    public void a(float minWorldWidth) {
        this.minWorldWidth = minWorldWidth;
    }

    /** setMinWorldHeight(h) */
    public void b(float minWorldHeight) {
        this.minWorldHeight = minWorldHeight;
    }

    /** The minimum world is scaled to fit the screen; the world then grows along the axis with room left. */
    @Override
    public void a(int screenWidth, int screenHeight, boolean centerCamera) {
        if (screenWidth > 0 && screenHeight > 0) {
            float scale = Math.min(screenWidth / minWorldWidth, screenHeight / minWorldHeight);
            a(screenWidth / scale, screenHeight / scale);
        } else {
            a(minWorldWidth, minWorldHeight);
        }
        super.a(screenWidth, screenHeight, centerCamera);
    }
}
