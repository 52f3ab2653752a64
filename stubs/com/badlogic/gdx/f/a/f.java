// Stands in for libGDX scene2d.InputEvent under its obfuscated name; the stage fires instances of it.
package com.badlogic.gdx.f.a;

public class f extends com.badlogic.gdx.scenes.scene2d.InputEvent {
}
