// Stands in for libGDX scene2d.Group under its obfuscated name (stage root, layout groups).
package com.badlogic.gdx.f.a;

public class e extends com.badlogic.gdx.scenes.scene2d.Group {
    public e() {
    }
}
