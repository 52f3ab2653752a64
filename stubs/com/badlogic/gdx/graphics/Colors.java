// Stand-in for libGDX's Colors (named colours for markup tags).
package com.badlogic.gdx.graphics;

import java.util.HashMap;

public class Colors {
    private static final HashMap<String, Color> named = new HashMap<String, Color>();

    static {
        // This holds far fewer names than libGDX's Colors, and any other name gives null here.
        String[] names = {"CLEAR", "00000000", "BLACK", "000000ff", "WHITE", "ffffffff", "GRAY", "7f7f7fff", "RED", "ff0000ff",
                "GREEN", "00ff00ff", "BLUE", "0000ffff", "YELLOW", "ffff00ff", "ORANGE", "ffa500ff"};
        for (int i = 0; i < names.length; i += 2) named.put(names[i], Color.valueOf(names[i + 1]));
    }

    public static Color get(String name) { return named.get(name); }
}
