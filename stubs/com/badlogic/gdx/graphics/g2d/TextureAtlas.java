// Stand-in for libGDX's TextureAtlas (headless; parses the classic .atlas text format).
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Function;

public class TextureAtlas {
    public static class AtlasRegion extends TextureRegion {
        public String name;

        public AtlasRegion(Texture texture, String name) {
            super(texture, 0, 0, 0, 0);
            this.name = name;
        }
    }

    protected final LinkedHashMap<String, AtlasRegion> regions = new LinkedHashMap<String, AtlasRegion>();

    /** Reads the pack file; pageTextures gives the texture of each page file name. */
    public TextureAtlas(FileHandle packFile, Function<String, Texture> pageTextures) {
        Texture texture = null;
        AtlasRegion region = null;
        boolean pageNext = true;
        for (String raw : packFile.readString().split("\r?\n")) {
            String line = raw.trim();
            int colon = line.indexOf(':');
            if (line.isEmpty()) {
                pageNext = true;
            } else if (pageNext) {
                pageNext = false;
                region = null;
                texture = pageTextures.apply(line);
            } else if (colon < 0) {
                region = new AtlasRegion(texture, line);
                // Later regions with the same name (other indexes) are dropped here; libGDX keeps
                // them all, though its findRegion also returns the first.
                regions.putIfAbsent(line, region);
            } else if (region != null) {
                String key = line.substring(0, colon).trim(), value = line.substring(colon + 1);
                switch (key) {
                    case "xy": region.regionX = ints(value)[0]; region.regionY = ints(value)[1]; break;
                    case "size": region.regionWidth = ints(value)[0]; region.regionHeight = ints(value)[1]; break;
                    // Region keys other than xy and size, such as bounds, rotate, orig, offset and
                    // index, are ignored here, so a pack written with bounds gives regions of size
                    // 0; libGDX reads them all.
                    default: break;
                }
            }
        }
    }

    private static int[] ints(String csv) {
        String[] parts = csv.split(",");
        int[] v = new int[parts.length];
        for (int i = 0; i < v.length; i++) v[i] = Integer.parseInt(parts[i].trim());
        return v;
    }

    /** The page image names of a pack file, in order. */
    public static List<String> pages(FileHandle packFile) {
        List<String> pages = new ArrayList<String>();
        boolean pageNext = true;
        for (String raw : packFile.readString().split("\r?\n")) {
            String line = raw.trim();
            if (line.isEmpty()) pageNext = true;
            else if (pageNext) {
                pageNext = false;
                pages.add(line);
            }
        }
        return pages;
    }

    /** The first region with this name, or null. */
    public AtlasRegion findRegion(String name) { return regions.get(name); }

    /** A new sprite of the named region, or null. */
    public Sprite createSprite(String name) {
        AtlasRegion region = findRegion(name);
        return region == null ? null : new Sprite(region);
    }
}
