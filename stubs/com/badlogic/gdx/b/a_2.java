// Stand-in for libGDX's Music under its obfuscated name (a = stop).
package com.badlogic.gdx.b;

public interface a_2 {
    void a();
}
