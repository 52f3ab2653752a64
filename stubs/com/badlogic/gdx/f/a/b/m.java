// Stands in for libGDX scene2d.ui.Table under its obfuscated name.
package com.badlogic.gdx.f.a.b;

public class m extends com.badlogic.gdx.scenes.scene2d.ui.Table {
    public m() {
    }
}
