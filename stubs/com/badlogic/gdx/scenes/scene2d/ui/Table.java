// Stands in for libGDX scene2d.ui.Table: cells in rows and columns, each as large as set on the cell (or as its actor), the whole block centred.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import java.util.ArrayList;

public class Table extends WidgetGroup {
    private final ArrayList<Cell> cells = new ArrayList<>();
    private int row, column;
    private float[] columnWidths = new float[0], rowHeights = new float[0];

    public Table() {
        setTouchable(Touchable.childrenOnly);
        transform = false;
    }

    /** Adds the actor in a new cell at the end of the current row. */
    public Cell add(Actor actor) {
        Cell cell = new Cell(this, actor, row, column++);
        cells.add(cell);
        addActor(actor);
        return cell;
    }

    /** Starts a new row for the next cells. */
    public void row() {
        if (column == 0) return;
        row++;
        column = 0;
        invalidateHierarchy();
    }

    @Override
    public void clearChildren() {
        super.clearChildren();
        cells.clear();
        row = 0;
        column = 0;
    }

    /** Column widths are the widest cell of each column, row heights the tallest cell of each row. */
    private void measure() {
        int rows = 0, columns = 0;
        for (Cell cell : cells) {
            rows = Math.max(rows, cell.row + 1);
            columns = Math.max(columns, cell.column + 1);
        }
        columnWidths = new float[columns];
        rowHeights = new float[rows];
        for (Cell cell : cells) {
            columnWidths[cell.column] = Math.max(columnWidths[cell.column], cell.width());
            rowHeights[cell.row] = Math.max(rowHeights[cell.row], cell.height());
        }
    }

    private static float sum(float[] values, int count) {
        float total = 0;
        for (int n = 0; n < count; n++) total += values[n];
        return total;
    }

    public float getPrefWidth() {
        measure();
        return sum(columnWidths, columnWidths.length);
    }

    public float getPrefHeight() {
        measure();
        return sum(rowHeights, rowHeights.length);
    }

    /** Sizes each actor to its cell and centres it there; rows run from the top down. */
    @Override
    public void layout() {
        // This stub applies no padding, spacing, expand or fill, unlike libGDX's Table. The block
        // of cells is always centred, which matches libGDX's default alignment.
        measure();
        float left = (getWidth() - sum(columnWidths, columnWidths.length)) / 2;
        float top = getHeight() - (getHeight() - sum(rowHeights, rowHeights.length)) / 2;
        for (Cell cell : cells) {
            if (cell.actor.getParent() != this) continue;
            float w = cell.width(), h = cell.height();
            float cellX = left + sum(columnWidths, cell.column);
            float cellBottom = top - sum(rowHeights, cell.row + 1);
            cell.actor.setBounds(cellX + (columnWidths[cell.column] - w) / 2,
                    cellBottom + (rowHeights[cell.row] - h) / 2, w, h);
        }
    }
}
