// Stand-in for libGDX's Batch (headless: drawing calls do nothing).
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;

public interface Batch {
    void draw(Texture texture, float[] vertices, int offset, int count);

    void draw(o region, float x, float y, float width, float height);

    Color getColor();

    void setColor(Color tint);

    void setColor(float r, float g, float b, float a);

    int g();

    int h();

    int i();

    int j();

    void setBlendFunctionSeparate(int srcColor, int dstColor, int srcAlpha, int dstAlpha);
}
