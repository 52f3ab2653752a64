// Stands in for the chess library's piece helper under its obfuscated name.
package org.a.a.c;

public class h extends org.chess.engine.model.Piece {
    public static boolean a(int piece) {
        return isWhite(piece);
    }
}
