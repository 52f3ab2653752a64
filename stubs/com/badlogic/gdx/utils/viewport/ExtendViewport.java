// Stands in for libGDX utils.viewport.ExtendViewport: keeps at least the minimum world size and extends one axis to the screen's shape.
package com.badlogic.gdx.utils.viewport;

public class ExtendViewport extends Viewport {
    private float minWorldWidth, minWorldHeight;

    public ExtendViewport(float minWorldWidth, float minWorldHeight) {
        this.minWorldWidth = minWorldWidth;
        this.minWorldHeight = minWorldHeight;
        setWorldSize(minWorldWidth, minWorldHeight);
    }

    public void setMinWorldWidth(float minWorldWidth) {
        this.minWorldWidth = minWorldWidth;
    }

    public void setMinWorldHeight(float minWorldHeight) {
        this.minWorldHeight = minWorldHeight;
    }

    /** The minimum world is scaled to fit the screen; the world then grows along the axis with room left. */
    @Override
    public void update(int screenWidth, int screenHeight, boolean centerCamera) {
        if (screenWidth > 0 && screenHeight > 0) {
            float scale = Math.min(screenWidth / minWorldWidth, screenHeight / minWorldHeight);
            setWorldSize(screenWidth / scale, screenHeight / scale);
        } else {
            setWorldSize(minWorldWidth, minWorldHeight);
        }
        // No camera is positioned or applied here. libGDX's viewport also updates its camera and
        // centred screen bounds.
        super.update(screenWidth, screenHeight, centerCamera);
    }
}
