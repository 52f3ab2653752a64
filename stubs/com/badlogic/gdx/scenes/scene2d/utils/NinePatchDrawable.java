// Stands in for libGDX scene2d.utils.NinePatchDrawable: a drawable showing a stretchable nine-patch.
package com.badlogic.gdx.scenes.scene2d.utils;

import com.badlogic.gdx.graphics.g2d.NinePatch;

public class NinePatchDrawable implements Drawable {
    private final NinePatch patch;

    public NinePatchDrawable(NinePatch patch) {
        this.patch = patch;
    }

    @Override
    public float getMinWidth() {
        // Read from the patch on each call here. libGDX's drawable stores the size when the patch
        // is set.
        return patch == null ? 0 : patch.getTotalWidth();
    }

    @Override
    public float getMinHeight() {
        return patch == null ? 0 : patch.getTotalHeight();
    }
}
