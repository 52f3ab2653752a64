// Stands in for libGDX scene2d.ui.WidgetGroup: a group laid out again after its size or children change.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;

public class WidgetGroup extends Group {
    private boolean needsLayout = true;

    public WidgetGroup() {
    }

    public void invalidate() {
        needsLayout = true;
    }

    /** Marks this group and the laid-out groups holding it. */
    public void invalidateHierarchy() {
        needsLayout = true;
        if (getParent() instanceof WidgetGroup) ((WidgetGroup) getParent()).invalidateHierarchy();
    }

    /** Lays out now if something changed since the last layout. */
    public void validate() {
        // Layout runs at most once per call here. libGDX repeats it while layout marks the group
        // invalid again.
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
