// Stand-in for libGDX's Batch under its obfuscated name (d = dispose).
package com.badlogic.gdx.graphics.g2d;

public interface a_2 extends Batch {
    void d();
}
