// Stand-in for libGDX's PolygonSpriteBatch under its obfuscated name (headless no-op batch).
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;

public class d implements k {
    private final Color color = new Color(1, 1, 1, 1);
    private int srcColor = 770, dstColor = 771, srcAlpha = 770, dstAlpha = 771;

    public void draw(Texture texture, float[] vertices, int offset, int count) {
    }

    public void draw(o region, float x, float y, float width, float height) {
    }

    public Color getColor() { return color; }

    public void setColor(Color tint) { color.a(tint); }

    public void setColor(float r, float g, float b, float a) { color.set(r, g, b, a); }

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
