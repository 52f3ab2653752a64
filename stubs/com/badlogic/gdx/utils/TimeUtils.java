// Stand-in for libGDX's TimeUtils (a = nanoTime, b = millis).
package com.badlogic.gdx.utils;

public class TimeUtils {
    public static long a() { return System.nanoTime(); }
    public static long b() { return System.currentTimeMillis(); }
}
