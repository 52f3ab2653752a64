// Stand-in for libGDX's BitmapFont (headless; parses the BMFont text .fnt format for glyph metrics).
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BitmapFont {
    /** Glyph metrics. */
    public static class Glyph {
        public int id, width, height, xoffset, xadvance;
        public boolean fixedWidth;
        private HashMap<Integer, Integer> kerning;

        /** The kerning to add when ch follows this glyph. */
        public int getKerning(char ch) {
            Integer amount = kerning == null ? null : kerning.get((int) ch);
            return amount == null ? 0 : amount;
        }
    }

    /** Font metrics; spaceWidth is the target width (three spaces) at or below which layouts do not wrap. */
    public static class BitmapFontData {
        public float lineHeight, down, capHeight, blankLineScale = 1, scaleX = 1, padLeft, padRight, spaceWidth;
        public boolean markupEnabled;
        public Glyph missingGlyph;
        private final HashMap<Integer, Glyph> glyphs = new HashMap<Integer, Glyph>();

        public Glyph getGlyph(char ch) { return glyphs.get((int) ch); }

        public boolean isWhitespace(char ch) { return ch == ' ' || ch == '\n' || ch == '\r' || ch == '\t'; }

        /** Index at which a line that overflows at glyph start should break: after the last whitespace before it, else 0. */
        public int getWrapIndex(Array<Glyph> glyphs, int start) {
            // Only whitespace counts as a break here; libGDX's getWrapIndex also breaks after the
            // font's break characters.
            for (int i = Math.min(start, glyphs.size - 1); i > 0; i--)
                if (isWhitespace((char) glyphs.get(i).id)) return i + 1;
            return 0;
        }
    }

    private static final Pattern PAIR = Pattern.compile("(\\w+)=(\"[^\"]*\"|\\S+)");

    private final BitmapFontData data = new BitmapFontData();
    private final Color color = new Color(1, 1, 1, 1);
    private TextureRegion region;

    /** Reads the .fnt file; pageTextures gives the texture of each page file name. */
    public BitmapFont(FileHandle fontFile, Function<String, Texture> pageTextures) {
        float base = 0;
        for (String line : fontFile.readString().split("\r?\n")) {
            String tag = line.trim().split("\\s+")[0];
            HashMap<String, String> v = pairs(line);
            switch (tag) {
                case "info":
                    if (v.containsKey("padding")) {
                        String[] pad = v.get("padding").split(",");
                        data.padRight = Integer.parseInt(pad[1].trim());
                        data.padLeft = Integer.parseInt(pad[3].trim());
                    }
                    break;
                case "common":
                    data.lineHeight = num(v, "lineHeight");
                    base = num(v, "base");
                    break;
                case "page":
                    if (region == null) {
                        Texture texture = pageTextures.apply(v.get("file"));
                        region = new TextureRegion(texture, 0, 0, texture.getWidth(), texture.getHeight());
                    }
                    break;
                case "char":
                    Glyph g = new Glyph();
                    g.id = num(v, "id");
                    g.width = num(v, "width");
                    g.height = num(v, "height");
                    g.xoffset = num(v, "xoffset");
                    g.xadvance = num(v, "xadvance");
                    data.glyphs.put(g.id, g);
                    break;
                case "kerning":
                    Glyph first = data.glyphs.get(num(v, "first"));
                    if (first != null) {
                        if (first.kerning == null) first.kerning = new HashMap<Integer, Integer>();
                        first.kerning.put(num(v, "second"), num(v, "amount"));
                    }
                    break;
                default:
                    break;
            }
        }
        data.down = -data.lineHeight;
        for (char ch = 'A'; ch <= 'Z'; ch++) if (data.getGlyph(ch) != null) data.capHeight = Math.max(data.capHeight, data.getGlyph(ch).height);
        if (data.capHeight == 0) data.capHeight = base;
        Glyph space = data.getGlyph(' ');
        data.spaceWidth = space == null ? 0 : space.xadvance * 3;
    }

    private static HashMap<String, String> pairs(String line) {
        HashMap<String, String> v = new HashMap<String, String>();
        Matcher m = PAIR.matcher(line);
        while (m.find()) v.put(m.group(1), m.group(2).replace("\"", ""));
        return v;
    }

    private static int num(HashMap<String, String> v, String key) {
        String s = v.get(key);
        return s == null ? 0 : Integer.parseInt(s);
    }

    /** The page image names of a .fnt file. */
    public static List<String> pages(FileHandle fontFile) {
        List<String> pages = new ArrayList<String>();
        for (String line : fontFile.readString().split("\r?\n"))
            if (line.trim().startsWith("page ")) pages.add(pairs(line).get("file"));
        return pages;
    }

    public Color getColor() { return color; }

    public BitmapFontData getData() { return data; }

    public TextureRegion getRegion() { return region; }
}
