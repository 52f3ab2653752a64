// Stands in for libGDX scene2d.ui.ScrollPane and its ScrollPaneStyle under their obfuscated names.
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

public class i extends ScrollPane {
    public static class a_2 extends ScrollPane.ScrollPaneStyle {
        public a_2() {
        }
    }

    public i(Actor widget, ScrollPane.ScrollPaneStyle style) {
        super(widget, style);
    }
}
