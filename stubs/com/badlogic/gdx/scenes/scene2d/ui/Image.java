// Stands in for libGDX scene2d.ui.Image: an actor showing a drawable, sized to it when created.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * This stub has no draw override, unlike libGDX's Image, which draws its drawable into its bounds.
 * Its setFillParent is also ignored.
 */
public class Image extends Actor {
    private Drawable drawable;

    public Image() {
    }

    public Image(Drawable drawable) {
        this.drawable = drawable;
        if (drawable != null) setSize(drawable.getMinWidth(), drawable.getMinHeight());
    }

    public Image(NinePatch patch) {
        this(new NinePatchDrawable(patch));
    }

    /** Shows the region through a TextureRegionDrawable. */
    public Image(TextureRegion region) {
        this(new TextureRegionDrawable(region));
    }

    public Drawable getDrawable() {
        return drawable;
    }

    /** Keeps the current size, as libGDX does until the next layout. */
    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    /** The screens size their background themselves, so nothing to do. */
    public void setFillParent(boolean fill) {
    }
}
