// Stand-in for libGDX's PolygonBatch under its obfuscated name.
package com.badlogic.gdx.graphics.g2d;

public interface k extends a_2 {
}
