// Stands in for the chess library's game mode (1 human White, 2 human Black, 3 two players).
package org.petero.droidfish;

public class GameMode {
    /**
     * DroidFish's GameMode also defines analysis and computer-versus-computer modes.
     */
    public final int mode;

    public GameMode(int modeNr) {
        mode = modeNr;
    }
}
