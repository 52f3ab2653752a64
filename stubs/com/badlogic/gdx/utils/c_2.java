// Stand-in for libGDX's Base64Coder under its obfuscated name (decodeString via java.util.Base64).
package com.badlogic.gdx.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class c_2 {
    public static String a(String encoded) {
        return new String(Base64.getDecoder().decode(encoded), StandardCharsets.UTF_8);
    }
}
