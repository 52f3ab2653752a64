/*
 * Holds the placement that BoardGrid.layout writes into its package-private fields, and the piece
 * currently assigned to the square. Square adds the outline and immediate placement on top of it.
 */
package com.elnonix.chess.grid;

import com.elnonix.chess.board.PieceActor;

/**
 * One square's place on the laid-out board: where a piece stands on it, at what scale and turn,
 * and which piece has arrived there.
 */
public class Cell {
    private final int index;
    float centerX, centerY;
    /**
     * Scale 1 and rotation 0 until a layout sets them.
     */
    float scale = 1, rotation;
    PieceActor piece;

    public Cell(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /**
     * The rank, 0 on White's side. Pieces crossing the board count the ranks they pass over
     * against Grid.getColumnEdges.
     */
    public int getColumn() {
        return index / 8;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public float getScale() {
        return scale;
    }

    public float getRotation() {
        return rotation;
    }

    public void addPiece(PieceActor piece) {
        this.piece = piece;
        // The cell records the piece before handing itself to updateTarget, so the piece already
        // stands here when that call runs.
        piece.updateTarget(this);
    }

    /**
     * Only the piece standing here is removed, so a piece leaving late cannot clear a newcomer.
     */
    public void removePiece(PieceActor piece) {
        if (this.piece == piece) {
            this.piece = null;
        }
    }
}
