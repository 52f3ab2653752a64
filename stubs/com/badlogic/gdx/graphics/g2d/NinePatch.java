// Stand-in for libGDX's NinePatch (a region with stretchable borders; drawing does nothing).
package com.badlogic.gdx.graphics.g2d;

public class NinePatch {
    private final TextureRegion region;

    /**
     * The split sizes are ignored here; libGDX uses them to cut the region into nine patches.
     */
    public NinePatch(TextureRegion region, int left, int right, int top, int bottom) { this.region = region; }

    public float getTotalWidth() { return region.getRegionWidth(); }

    public float getTotalHeight() { return region.getRegionHeight(); }
}
