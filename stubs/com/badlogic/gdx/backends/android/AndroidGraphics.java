// Stand-in for libGDX's AndroidGraphics (headless: the view's size and the frame delta).
package com.badlogic.gdx.backends.android;

import com.badlogic.gdx.Graphics;

class AndroidGraphics implements Graphics {
    int width, height;
    float delta;
    private final BufferFormat format = new BufferFormat();

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    public float getDeltaTime() { return delta; }

    public BufferFormat getBufferFormat() { return format; }
}
