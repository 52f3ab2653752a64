// Stand-in for libGDX's Batch (headless: drawing calls do nothing).
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;

public interface Batch {
    void draw(Texture texture, float[] vertices, int offset, int count);

    int getBlendSrcFunc();

    int getBlendDstFunc();

    int getBlendSrcFuncAlpha();

    int getBlendDstFuncAlpha();

    void setBlendFunctionSeparate(int srcColor, int dstColor, int srcAlpha, int dstAlpha);

    void dispose();
}
