// Stands in for the chess library's piece helper (codes 0 empty, 1-6 white K Q R B N P, 7-12 black).
package org.petero.droidfish.gamelogic;

public class Piece {
    public static final char[] symbols = "?KQRBNPkqrbnp".toCharArray();

    /**
     * Gives false for 0; the library's gives true.
     */
    public static boolean isWhite(int piece) {
        return piece >= 1 && piece <= 6;
    }
}
