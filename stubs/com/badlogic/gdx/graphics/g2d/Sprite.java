// Stand-in for libGDX's Sprite (a region with position, size, origin, rotation and scale; drawing does nothing).
package com.badlogic.gdx.graphics.g2d;

public class Sprite extends TextureRegion {
    private float x, y, width, height, originX, originY, rotation, scaleX = 1, scaleY = 1;

    public Sprite(TextureRegion region) {
        super(region);
        setSize(region.regionWidth, region.regionHeight);
        setOriginCenter();
    }

    public float getX() { return x; }

    public float getY() { return y; }

    public float getWidth() { return width; }

    public float getHeight() { return height; }

    public float getOriginX() { return originX; }

    public float getOriginY() { return originY; }

    public float getRotation() { return rotation; }

    public float getScaleX() { return scaleX; }

    public float getScaleY() { return scaleY; }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setY(float y) { this.y = y; }

    public void setCenter(float centerX, float centerY) { setPosition(centerX - width / 2, centerY - height / 2); }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public void setOrigin(float originX, float originY) {
        this.originX = originX;
        this.originY = originY;
    }

    public void setOriginCenter() { setOrigin(width / 2, height / 2); }

    public void setRotation(float degrees) { rotation = degrees; }

    public void rotate(float degrees) { rotation += degrees; }

    public void setScale(float scale) { setScale(scale, scale); }

    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    /**
     * Both arguments are ignored here; libGDX's Sprite flips its texture coordinates.
     */
    public void flip(boolean flipX, boolean flipY) {
    }

    /**
     * This draws nothing; libGDX's Sprite sends its vertices to the batch.
     */
    public void draw(Batch batch) {
    }

    public void draw(Batch batch, float alphaModulation) { draw(batch); }
}
