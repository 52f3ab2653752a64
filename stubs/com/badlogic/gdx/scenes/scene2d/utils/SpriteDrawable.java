// Stands in for libGDX scene2d.utils.SpriteDrawable: a drawable showing one sprite.
package com.badlogic.gdx.scenes.scene2d.utils;

import com.badlogic.gdx.graphics.g2d.Sprite;

public class SpriteDrawable implements Drawable {
    private Sprite sprite;

    public SpriteDrawable() {
    }

    public SpriteDrawable(Sprite sprite) {
        this.sprite = sprite;
    }

    public void setSprite(Sprite sprite) {
        this.sprite = sprite;
    }

    @Override
    public float getMinWidth() {
        // Read from the sprite on each call here. libGDX's drawable stores the size when the
        // sprite is set.
        return sprite == null ? 0 : sprite.getWidth();
    }

    @Override
    public float getMinHeight() {
        return sprite == null ? 0 : sprite.getHeight();
    }
}
