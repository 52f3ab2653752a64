// Stands in for libGDX scene2d.ui.ScrollPane: holds one widget and scrolls it by dragging; only its own area takes touches, and nothing is clipped.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

public class ScrollPane extends WidgetGroup {

    public static class ScrollPaneStyle {
        public ScrollPaneStyle() {
        }
    }

    /** Distance a press must move before it pans. */
    private static final float PAN_SLOP = 20;

    private final Actor widget;
    private float scrollX, scrollY;
    private boolean panning;

    public ScrollPane(Actor widget, ScrollPaneStyle style) {
        this.widget = widget;
        addActor(widget);
        // An ordinary (bubbling) listener: the pressed widget's listeners hear touchUp first, while
        // isPanning() still tells a drag from a tap.
        addListener(new InputListener() {
            private int pointer = -1;
            private float startX, startY, lastX, lastY;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (this.pointer != -1) return false;
                this.pointer = pointer;
                startX = lastX = x;
                startY = lastY = y;
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                if (pointer != this.pointer) return;
                // Starting a pan here does not cancel the touch focus of the widgets under the
                // press. libGDX's ScrollPane cancels it by default, so their presses end without a
                // click.
                if (!panning && (Math.abs(x - startX) > PAN_SLOP || Math.abs(y - startY) > PAN_SLOP)) panning = true;
                if (panning) {
                    scrollX -= x - lastX;
                    scrollY += y - lastY;
                    layout();
                }
                lastX = x;
                lastY = y;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer != this.pointer) return;
                this.pointer = -1;
                panning = false;
            }
        });
    }

    /**
     * A table widget gets at least the pane's size (more when its cells need it); the scroll
     * amounts are kept in range and the widget's top-left shows at scroll 0, 0.
     */
    @Override
    public void layout() {
        float w = widget.getWidth(), h = widget.getHeight();
        // Only a Table child gets its preferred size here. Any other widget keeps its own size,
        // whereas libGDX sizes every layout widget from its preferred size.
        if (widget instanceof Table) {
            w = Math.max(getWidth(), ((Table) widget).getPrefWidth());
            h = Math.max(getHeight(), ((Table) widget).getPrefHeight());
        }
        scrollX = Math.max(0, Math.min(scrollX, w - getWidth()));
        scrollY = Math.max(0, Math.min(scrollY, h - getHeight()));
        widget.setBounds(-scrollX, getHeight() - h + scrollY, w, h);
        if (widget instanceof WidgetGroup) ((WidgetGroup) widget).validate();
    }

    /** True while a drag moves the widget. */
    public boolean isPanning() {
        return panning;
    }

    public void setScrollX(float pixels) {
        scrollX = pixels;
        layout();
    }

    /** The shown scroll is always the actual one. */
    public void updateVisualScroll() {
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        if (x < 0 || x >= getWidth() || y < 0 || y >= getHeight()) return null;
        return super.hit(x, y, touchable);
    }
}
