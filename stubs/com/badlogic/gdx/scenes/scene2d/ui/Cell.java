// Stands in for libGDX scene2d.ui.Cell: one table slot with its actor and an optional fixed width and height.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class Cell {
    final Actor actor;
    final int row, column;
    private final Table table;
    private float width = Float.NaN, height = Float.NaN;

    Cell(Table table, Actor actor, int row, int column) {
        this.table = table;
        this.actor = actor;
        this.row = row;
        this.column = column;
    }

    /**
     * Sets one fixed width, where libGDX sets the minimum, preferred and maximum widths.
     */
    public Cell width(float width) {
        this.width = width;
        table.invalidateHierarchy();
        return this;
    }

    public Cell height(float height) {
        this.height = height;
        table.invalidateHierarchy();
        return this;
    }

    /** The set width, else the actor's own. */
    float width() {
        return Float.isNaN(width) ? actor.getWidth() : width;
    }

    float height() {
        return Float.isNaN(height) ? actor.getHeight() : height;
    }
}
