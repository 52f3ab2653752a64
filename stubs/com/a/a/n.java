// Stand-in for the skeletal animation runtime's Skeleton: one skeleton instance (nothing is drawn: position and tint are not kept).
package com.a.a;

import com.badlogic.gdx.graphics.Color;

public class n {
    public n(o data) {
    }

    public void a(float x, float y) {
    }

    /** updateWorldTransform: no bones to transform. */
    public void b() {
    }

    /** setToSetupPose: no bones or slots to reset. */
    public void c() {
    }

    public void a(Color tint) {
    }
}
