/*
 * Draws a button as two atlas sprites, a shared background and a content image named after the
 * button, and sizes the actor to the background. The sprites keep their own coordinates and scale,
 * so the overridden position and scale setters copy the actor's values onto them. The content
 * image is drawn only while the active flag is set.
 */
package com.elnonix.chess.board;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Align;
import com.elnonix.chess.app.AssetLoader;

public class ChessButton extends Actor {

    Sprite backgroundImage;
    Sprite contentImage;

    /**
     * When false, draw shows only the background; HintButton clears it while its waiting icon
     * spins.
     */
    protected boolean active = true;

    public ChessButton(String name) {
        super();

        setName(name);
        backgroundImage = AssetLoader.instance.atlasUi.createSprite("btn_bg");
        contentImage = AssetLoader.instance.atlasUi.createSprite(name);

        contentImage.setOriginCenter();

        setSize(backgroundImage.getWidth(), backgroundImage.getHeight());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        backgroundImage.draw(batch, parentAlpha);
        if (active)
            contentImage.draw(batch, parentAlpha);
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        // With a 100 by 50 background, touches from x -10 up to 110 and y -10 up to 60 hit; when
        // touchability isn't being checked the button is hit even if disabled.
        if (!touchable || this.getTouchable() == Touchable.enabled) {
            // touch area reaches 10 units beyond the bounds
            return x >= -10 && x < width + 10 && y >= -10 && y < height + 10 ? this : null;
        }

        return null;
    }

    @Override
    public void setPosition(float x, float y, int alignment) {
        super.setPosition(x, y, alignment);

        backgroundImage.setPosition(getX(Align.bottomLeft), getY(Align.bottomLeft));
        contentImage.setCenter(getX(Align.center), getY(Align.center));
    }

    @Override
    public void setScale(float scale) {
        super.setScale(scale);
        contentImage.setScale(scale);
    }

    @Override
    public void setScale(float scaleX, float scaleY) {
        super.setScale(scaleX, scaleY);
        contentImage.setScale(scaleX, scaleY);
    }
}
