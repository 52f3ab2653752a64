// Stand-in for the skeletal animation runtime's SkeletonData: attachment regions, animation durations.
package com.a.a;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class o {
    final List<com.badlogic.gdx.graphics.g2d.TextureRegion> regions = new ArrayList<>();
    final Map<String, Float> durations = new HashMap<>();
}
