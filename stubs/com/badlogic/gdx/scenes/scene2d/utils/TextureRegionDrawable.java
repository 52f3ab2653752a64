// Stands in for libGDX scene2d.utils.TextureRegionDrawable: a drawable showing one atlas region.
package com.badlogic.gdx.scenes.scene2d.utils;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class TextureRegionDrawable implements Drawable {
    private TextureRegion region;

    public TextureRegionDrawable(TextureRegion region) {
        this.region = region;
    }

    public void setRegion(TextureRegion region) {
        this.region = region;
    }

    @Override
    public float getMinWidth() {
        // Read from the region on each call here. libGDX's drawable stores the size when the
        // region is set.
        return region == null ? 0 : region.getRegionWidth();
    }

    @Override
    public float getMinHeight() {
        return region == null ? 0 : region.getRegionHeight();
    }
}
