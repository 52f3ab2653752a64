// Stand-in for the skeletal animation runtime's AnimationStateData.
package com.esotericsoftware.spine;

public class AnimationStateData {
    /**
     * Spine's also stores crossfade mix times.
     */
    final SkeletonData data;

    public AnimationStateData(SkeletonData data) {
        this.data = data;
    }
}
