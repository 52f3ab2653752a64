// Stands in for libGDX scene2d.ui.Label under its obfuscated name (the layout loader creates these).
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class g extends Label {
    public g(CharSequence text, Label.LabelStyle style) {
        super(text, style);
    }
}
