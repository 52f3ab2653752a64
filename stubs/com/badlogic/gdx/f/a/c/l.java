// Stands in for libGDX scene2d.utils.TextureRegionDrawable (obfuscated name): a drawable showing one atlas region.
package com.badlogic.gdx.f.a.c;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class l implements Drawable {
    private TextureRegion region;

    public l(TextureRegion region) {
        this.region = region;
    }

    /** setRegion(region) */
    public void a(TextureRegion region) {
        this.region = region;
    }

    @Override
    public float getMinWidth() {
        return region == null ? 0 : region.getRegionWidth();
    }

    @Override
    public float getMinHeight() {
        return region == null ? 0 : region.getRegionHeight();
    }
}
