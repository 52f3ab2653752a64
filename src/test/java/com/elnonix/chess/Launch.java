/*
 * Starts the app, runs three seconds of frames and prints the shown screen tree as a quick look at
 * what appears at launch, without asserting anything.
 */
package com.elnonix.chess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the game for a few seconds and prints the screen that shows.
 * mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() {
        GameDriver game = new GameDriver();
        game.run(3);
        System.out.println(game.describe());
    }
}
