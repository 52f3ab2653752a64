/*
 * One static array shared by every grid. BoardGrid.layout replaces it, and getColumnEdges returns
 * it without a copy.
 */
package com.elnonix.chess.grid;

/**
 * Holds the ascending y edges between the board's visual rows from the last layout, in board
 * coordinates, for pieces to find the row they are over.
 */
public class Grid {
    static float[] columnEdges = new float[9];

    public static float[] getColumnEdges() {
        return columnEdges;
    }
}
