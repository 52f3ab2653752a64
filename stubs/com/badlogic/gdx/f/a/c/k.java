// Stands in for libGDX scene2d.utils.SpriteDrawable (obfuscated name): a drawable showing one sprite.
package com.badlogic.gdx.f.a.c;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class k implements Drawable {
    private Sprite sprite;

    public k() {
    }

    public k(Sprite sprite) {
        this.sprite = sprite;
    }

    /** setSprite(sprite) */
    public void a(Sprite sprite) {
        this.sprite = sprite;
    }

    @Override
    public float getMinWidth() {
        return sprite == null ? 0 : sprite.getWidth();
    }

    @Override
    public float getMinHeight() {
        return sprite == null ? 0 : sprite.getHeight();
    }
}
