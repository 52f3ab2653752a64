// Stand-in for libGDX's TextureRegion under its obfuscated name (a rectangle of a texture).
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;

public class o {
    protected Texture texture;
    protected int regionX, regionY, regionWidth, regionHeight;

    public o(Texture texture, int x, int y, int width, int height) {
        this.texture = texture;
        regionX = x;
        regionY = y;
        regionWidth = width;
        regionHeight = height;
    }

    public o(o region) { this(region.texture, region.regionX, region.regionY, region.regionWidth, region.regionHeight); }

    public Texture getTexture() { return texture; }
    public Texture o() { return texture; }

    public int getRegionWidth() { return regionWidth; }
    public int v() { return regionWidth; }

    public int getRegionHeight() { return regionHeight; }
    public int w() { return regionHeight; }

    private float uv(int pos, boolean horizontal) {
        int size = texture == null ? 0 : horizontal ? texture.getWidth() : texture.getHeight();
        return size == 0 ? 0 : pos / (float) size;
    }

    public float p() { return uv(regionX, true); }

    public float r() { return uv(regionX + regionWidth, true); }

    public float q() { return uv(regionY, false); }

    public float s() { return uv(regionY + regionHeight, false); }
}
