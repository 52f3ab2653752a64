// Stand-in for the skeletal animation runtime's SkeletonRenderer: draws nothing.
package com.a.a;

import com.badlogic.gdx.graphics.g2d.PolygonBatch;

public class q {
    public void a(PolygonBatch batch, n skeleton) {
    }
}
