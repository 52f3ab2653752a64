// Stand-in for libGDX's PolygonSpriteBatch under its obfuscated name (headless no-op batch).
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;

public class d implements k {
    private int srcColor = 770, dstColor = 771, srcAlpha = 770, dstAlpha = 771;

    public void draw(Texture texture, float[] vertices, int offset, int count) {
    }

    public int g() { return srcColor; }

    public int h() { return dstColor; }

    public int i() { return srcAlpha; }

    public int j() { return dstAlpha; }

    public void setBlendFunctionSeparate(int srcColor, int dstColor, int srcAlpha, int dstAlpha) {
        this.srcColor = srcColor;
        this.dstColor = dstColor;
        this.srcAlpha = srcAlpha;
        this.dstAlpha = dstAlpha;
    }

    public void d() {
    }
}
