// Stand-in for libGDX's Graphics (view size, frame delta, and the buffer format h()).
package com.badlogic.gdx;

public interface Graphics {
    class BufferFormat {
        /** coverageSampling */
        public boolean h;
    }

    int getWidth();

    int getHeight();

    float getDeltaTime();

    BufferFormat h();
}
