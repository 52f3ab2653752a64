// Stand-in for the skeletal animation runtime's SkeletonRenderer: draws nothing.
package com.esotericsoftware.spine;

import com.badlogic.gdx.graphics.g2d.PolygonBatch;

public class SkeletonRenderer {
    public void draw(PolygonBatch batch, Skeleton skeleton) {
    }
}
