// Stand-in for libGDX's NinePatch (a region with stretchable borders; drawing does nothing).
package com.badlogic.gdx.graphics.g2d;

public class NinePatch {
    private final o region;

    public NinePatch(o region, int left, int right, int top, int bottom) { this.region = region; }

    public float getTotalWidth() { return region.getRegionWidth(); }

    public float getTotalHeight() { return region.getRegionHeight(); }
}
