// Stands in for the chess library's move (from square, to square, promotion piece code or 0).
package org.petero.droidfish.gamelogic;

/**
 * Compares by identity, as it has no equals; the library's Move compares fields.
 */
public class Move {
    public int from, to, promoteTo;
    int key;

    public Move(int from, int to, int promoteTo) {
        this.from = from;
        this.to = to;
        this.promoteTo = promoteTo;
    }

    Move(Move o) {
        this(o.from, o.to, o.promoteTo);
    }

    @Override
    public String toString() {
        return TextIO.squareToString(from) + TextIO.squareToString(to) + (promoteTo != 0 ? "" + Character.toLowerCase(Piece.symbols[promoteTo]) : "");
    }
}
