// Stand-in for the skeletal animation runtime's Skeleton: one skeleton instance (nothing is drawn: position and tint are not kept).
package com.esotericsoftware.spine;

import com.badlogic.gdx.graphics.Color;

public class Skeleton {
    public Skeleton(SkeletonData data) {
    }

    public void setPosition(float x, float y) {
    }

    /** No bones to transform. */
    public void updateWorldTransform() {
    }

    /** No bones or slots to reset. */
    public void setToSetupPose() {
    }

    /**
     * Ignored; Spine keeps this as the skeleton's tint.
     */
    public void setColor(Color tint) {
    }
}
