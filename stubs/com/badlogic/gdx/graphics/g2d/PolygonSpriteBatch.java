// Stand-in for libGDX's PolygonSpriteBatch (headless no-op batch).
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;

public class PolygonSpriteBatch implements PolygonBatch {
    private int srcColor = 770, dstColor = 771, srcAlpha = 770, dstAlpha = 771;

    /**
     * This draws nothing, whereas libGDX's batch queues the vertices for rendering.
     */
    public void draw(Texture texture, float[] vertices, int offset, int count) {
    }

    public int getBlendSrcFunc() { return srcColor; }

    public int getBlendDstFunc() { return dstColor; }

    public int getBlendSrcFuncAlpha() { return srcAlpha; }

    public int getBlendDstFuncAlpha() { return dstAlpha; }

    public void setBlendFunctionSeparate(int srcColor, int dstColor, int srcAlpha, int dstAlpha) {
        this.srcColor = srcColor;
        this.dstColor = dstColor;
        this.srcAlpha = srcAlpha;
        this.dstAlpha = dstAlpha;
    }

    public void dispose() {
    }
}
