// Stands in for libGDX scene2d.utils.Drawable: something an Image shows, with its natural (minimum) size.
package com.badlogic.gdx.scenes.scene2d.utils;

/**
 * This stub has no draw method, unlike libGDX.
 */
public interface Drawable {
    float getMinWidth();

    float getMinHeight();
}
