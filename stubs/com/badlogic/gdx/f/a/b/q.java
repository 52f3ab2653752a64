// Stands in for libGDX scene2d.ui.WidgetGroup (obfuscated name): a group laid out again after its size or children change.
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.graphics.g2d.Batch;

public class q extends com.badlogic.gdx.f.a.e {
    private boolean needsLayout = true;

    public q() {
    }

    public void invalidate() {
        needsLayout = true;
    }

    /** Marks this group and the laid-out groups holding it. */
    public void invalidateHierarchy() {
        needsLayout = true;
        if (getParent() instanceof q) ((q) getParent()).invalidateHierarchy();
    }

    /** Lays out now if something changed since the last layout. */
    public void validate() {
        if (!needsLayout) return;
        needsLayout = false;
        layout();
    }

    /** Places the children. */
    public void layout() {
    }

    @Override
    protected void sizeChanged() {
        invalidate();
    }

    @Override
    protected void childrenChanged() {
        invalidateHierarchy();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        validate();
        super.draw(batch, parentAlpha);
    }
}
