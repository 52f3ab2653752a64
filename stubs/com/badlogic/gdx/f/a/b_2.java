// Stands in for libGDX scene2d.Actor under its obfuscated name; every stand-in widget and group descends from it.
package com.badlogic.gdx.f.a;

public class b_2 extends com.badlogic.gdx.scenes.scene2d.Actor {
    public b_2() {
    }
}
