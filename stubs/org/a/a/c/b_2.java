// Stands in for the chess library's game class, here only the holder of the game-state enum.
package org.a.a.c;

public class b_2 {
    public enum b_3 {
        ALIVE, WHITE_MATE, BLACK_MATE, WHITE_STALEMATE, BLACK_STALEMATE, DRAW_REP, DRAW_50, DRAW_NO_MATE, DRAW_AGREE
    }
}
