// Stand-in for libGDX's TextureRegion (a rectangle of a texture).
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;

public class TextureRegion {
    protected Texture texture;
    protected int regionX, regionY, regionWidth, regionHeight;

    public TextureRegion(Texture texture, int x, int y, int width, int height) {
        this.texture = texture;
        regionX = x;
        regionY = y;
        regionWidth = width;
        regionHeight = height;
    }

    public TextureRegion(TextureRegion region) { this(region.texture, region.regionX, region.regionY, region.regionWidth, region.regionHeight); }

    public Texture getTexture() { return texture; }

    public int getRegionWidth() { return regionWidth; }

    public int getRegionHeight() { return regionHeight; }

    /**
     * U and v are worked out from the pixel fields on every call here; libGDX's TextureRegion
     * stores u, v, u2 and v2 as its state instead.
     */
    private float uv(int pos, boolean horizontal) {
        int size = texture == null ? 0 : horizontal ? texture.getWidth() : texture.getHeight();
        return size == 0 ? 0 : pos / (float) size;
    }

    public float getU() { return uv(regionX, true); }

    public float getU2() { return uv(regionX + regionWidth, true); }

    public float getV() { return uv(regionY, false); }

    public float getV2() { return uv(regionY + regionHeight, false); }
}
