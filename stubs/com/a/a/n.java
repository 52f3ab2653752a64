// Stand-in for the skeletal animation runtime's Skeleton: position and tint of one skeleton instance.
package com.a.a;

import com.badlogic.gdx.graphics.Color;

public class n {
    float x, y;
    final Color color = new Color(1, 1, 1, 1);

    public n(o data) {
    }

    public void a(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** updateWorldTransform: no bones to transform. */
    public void b() {
    }

    /** setToSetupPose: no bones or slots to reset. */
    public void c() {
    }

    public void a(Color tint) {
        color.set(tint.r, tint.g, tint.blue, tint.a);
    }
}
