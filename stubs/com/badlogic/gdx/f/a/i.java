// Stands in for libGDX scene2d.Touchable under its obfuscated name: holds the constants of the one real enum.
package com.badlogic.gdx.f.a;

import com.badlogic.gdx.scenes.scene2d.Touchable;

public final class i {
    public static final Touchable enabled = Touchable.enabled;
    public static final Touchable childrenOnly = Touchable.childrenOnly;
}
