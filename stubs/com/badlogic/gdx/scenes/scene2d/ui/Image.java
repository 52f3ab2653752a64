// Stands in for libGDX scene2d.ui.Image: an actor showing a drawable, sized to it when created.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class Image extends com.badlogic.gdx.f.a.b_2 {
    private Drawable drawable;

    public Image() {
    }

    public Image(Drawable drawable) {
        this.drawable = drawable;
        if (drawable != null) setSize(drawable.getMinWidth(), drawable.getMinHeight());
    }

    public Image(NinePatch patch) {
        this(new com.badlogic.gdx.f.a.c.i(patch));
    }

    public Drawable getDrawable() {
        return drawable;
    }

    /** Keeps the current size, as libGDX does until the next layout. */
    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    /** getDrawable() */
    public Drawable b() {
        return drawable;
    }

    /** setDrawable(drawable) */
    public void a(Drawable drawable) {
        setDrawable(drawable);
    }

    /** setFillParent(fill): the screens size their background themselves, so nothing to do. */
    public void b(boolean fill) {
    }
}
