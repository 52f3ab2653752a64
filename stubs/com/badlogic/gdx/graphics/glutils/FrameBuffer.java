// Stand-in for libGDX's FrameBuffer (headless: nothing to free).
package com.badlogic.gdx.graphics.glutils;

public class FrameBuffer {
    /**
     * This frees nothing; libGDX releases the GL buffers here.
     */
    public void dispose() {
    }
}
