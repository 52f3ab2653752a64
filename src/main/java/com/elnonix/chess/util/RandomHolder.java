/*
 * Creates one shared Random on first request and returns that same instance on every later call.
 */
package com.elnonix.chess.util;

import java.util.Random;

public class  RandomHolder {

    private static Random random;

    public static Random getRandom() {
        if (random == null) {
            random = new Random();
        }
        return random;
    }

}
