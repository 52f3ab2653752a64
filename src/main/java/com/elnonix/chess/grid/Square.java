/*
 * Adds an outline to a cell for hit testing and places a piece on it without animation.
 * BoardGrid.layout fills the corners, and findSquare calls contains.
 */
package com.elnonix.chess.grid;

import com.badlogic.gdx.utils.Align;
import com.elnonix.chess.board.PieceActor;

/**
 * A board square with its outline: corners top-left, bottom-left, bottom-right and top-right,
 * as x/y pairs in board coordinates.
 */
public class Square extends Cell {
    final float[] corners = new float[8];

    public Square(int index) {
        super(index);
    }

    public float[] getCorners() {
        return corners;
    }

    public PieceActor getPiece() {
        return piece;
    }

    /**
     * Places the piece on the square at once; the piece standing here before is disposed. Null
     * empties the square.
     */
    public void setPiece(PieceActor piece) {
        // Setting the same piece again keeps it alive; it is only repositioned.
        if (this.piece != null && this.piece != piece) {
            this.piece.dispose();
        }
        // Cleared first so that a null argument leaves the square empty; otherwise addPiece sets
        // the field again.
        this.piece = null;
        if (piece != null) {
            // Position, scale and turn are copied before addPiece, so the piece already stands at
            // its target when updateTarget runs.
            piece.setPosition(centerX, centerY, Align.center);
            piece.setScale(scale);
            piece.setRotation(rotation);
            addPiece(piece);
        }
    }

    boolean contains(float x, float y) {
        // The corners run counter-clockwise, so an inside point is left of every edge.
        for (int i = 0; i < 8; i += 2) {
            float x0 = corners[i], y0 = corners[i + 1];
            float x1 = corners[(i + 2) % 8], y1 = corners[(i + 3) % 8];
            // A cross product of exactly 0 is not rejected. A point on a shared edge is therefore
            // inside both squares, and findSquare returns the lower index.
            if ((x1 - x0) * (y - y0) - (y1 - y0) * (x - x0) < 0) {
                return false;
            }
        }
        return true;
    }
}
