/*
 * Public static integer fields that other code reads as game mode values.
 */
package com.elnonix.chess.constants;

public class GameMode {
    public static int none = 0;
    public static int white = 1;
    public static int black = 1;
}
