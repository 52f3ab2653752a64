// Stands in for the chess library's text helper: square names.
package org.petero.droidfish.gamelogic;

public class TextIO {
    public static String squareToString(int sq) {
        return "" + (char) ('a' + (sq & 7)) + (char) ('1' + (sq >> 3));
    }
}
