// Stands in for libGDX scene2d Touchable: whether an actor and its children take touches.
package com.badlogic.gdx.scenes.scene2d;

public enum Touchable {
    enabled, disabled, childrenOnly
}
