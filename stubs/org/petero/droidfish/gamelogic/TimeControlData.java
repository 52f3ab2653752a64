// Stands in for the chess library's time control data.
package org.petero.droidfish.gamelogic;

public class TimeControlData {
    int time = 30000, moves = 60;

    /**
     * Drops inc, which the library keeps.
     */
    public void setTimeControl(int time, int moves, int inc) {
        this.time = time;
        this.moves = moves;
    }
}
