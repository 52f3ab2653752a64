// Stand-in for libGDX's Graphics (view size, frame delta, and the buffer format).
package com.badlogic.gdx;

public interface Graphics {
    class BufferFormat {
        public boolean coverageSampling;
    }

    int getWidth();

    int getHeight();

    float getDeltaTime();

    BufferFormat getBufferFormat();
}
