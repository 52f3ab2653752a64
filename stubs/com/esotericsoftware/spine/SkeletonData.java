// Stand-in for the skeletal animation runtime's SkeletonData: attachment regions, animation durations.
package com.esotericsoftware.spine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class SkeletonData {
    final List<TextureRegion> regions = new ArrayList<>();
    final Map<String, Float> durations = new HashMap<>();
}
