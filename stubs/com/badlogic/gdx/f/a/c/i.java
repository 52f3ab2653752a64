// Stands in for libGDX scene2d.utils.NinePatchDrawable (obfuscated name): a drawable showing a stretchable nine-patch.
package com.badlogic.gdx.f.a.c;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class i implements Drawable {
    private final NinePatch patch;

    public i(NinePatch patch) {
        this.patch = patch;
    }

    @Override
    public float getMinWidth() {
        return patch == null ? 0 : patch.getTotalWidth();
    }

    @Override
    public float getMinHeight() {
        return patch == null ? 0 : patch.getTotalHeight();
    }
}
