// Stand-in for libGDX's TextureAtlas under its obfuscated name (a = findRegion, b = createSprite; a_2 = AtlasRegion).
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;

import java.util.LinkedHashMap;

public class n {
    public static class a_2 extends o {
        public String name;

        public a_2(Texture texture, String name) {
            super(texture, 0, 0, 0, 0);
            this.name = name;
        }
    }

    protected final LinkedHashMap<String, a_2> regions = new LinkedHashMap<String, a_2>();

    /** The first region with this name, or null. */
    public a_2 a(String name) { return regions.get(name); }

    /** A new sprite of the named region, or null. */
    public l b(String name) {
        a_2 region = a(name);
        return region == null ? null : new l(region);
    }
}
