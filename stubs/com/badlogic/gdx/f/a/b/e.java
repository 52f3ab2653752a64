// Stands in for libGDX scene2d.ui.Image under its obfuscated name (the layout loader creates these).
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class e extends com.badlogic.gdx.scenes.scene2d.ui.Image {
    public e() {
    }

    public e(Drawable drawable) {
        super(drawable);
    }

    public e(NinePatch patch) {
        super(patch);
    }

    /** Shows the region through a TextureRegionDrawable. */
    public e(com.badlogic.gdx.graphics.g2d.TextureRegion region) {
        super(new com.badlogic.gdx.f.a.c.l(region));
    }
}
