// Stands in for the chess library's game mode (1 human White, 2 human Black, 3 two players).
package org.a.a;

public class d {
    public final int mode;

    public d(int modeNr) {
        mode = modeNr;
    }
}
