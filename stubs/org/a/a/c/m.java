// Stands in for the chess library's time control data.
package org.a.a.c;

public class m {
    int time = 30000, moves = 60;

    public void a(int time, int moves, int inc) {
        this.time = time;
        this.moves = moves;
    }
}
