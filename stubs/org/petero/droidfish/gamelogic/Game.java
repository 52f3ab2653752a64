// Stands in for the chess library's game class, here only the holder of the game-state enum.
package org.petero.droidfish.gamelogic;

public class Game {
    /**
     * Lacks the library's resign states.
     */
    public enum GameState {
        ALIVE, WHITE_MATE, BLACK_MATE, WHITE_STALEMATE, BLACK_STALEMATE, DRAW_REP, DRAW_50, DRAW_NO_MATE, DRAW_AGREE
    }
}
