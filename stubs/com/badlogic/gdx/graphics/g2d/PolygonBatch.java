// Stand-in for libGDX's PolygonBatch.
package com.badlogic.gdx.graphics.g2d;

public interface PolygonBatch extends Batch {
}
