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
    /** Glyph metrics: a id, d width, e height, j xoffset, l xadvance, n fixedWidth. */
    public static class Glyph {
        public int a, d, e, j, l;
        public boolean n;
        private HashMap<Integer, Integer> kerning;

        /** The kerning to add when ch follows this glyph. */
        public int a(char ch) {
            Integer amount = kerning == null ? null : kerning.get((int) ch);
            return amount == null ? 0 : amount;
        }
    }

    /** Font metrics: h lineHeight, l down, i capHeight, m blankLineScale, n scaleX, g padLeft, e padRight,
     *  s the target width at or below which layouts do not wrap, p markupEnabled, r missingGlyph. */
    public static class BitmapFontData {
        public float h, l, i, m = 1, n = 1, g, e, s;
        public boolean p;
        public Glyph r;
        private final HashMap<Integer, Glyph> glyphs = new HashMap<Integer, Glyph>();

        public Glyph a(char ch) { return glyphs.get((int) ch); }

        public boolean c(char ch) { return ch == ' ' || ch == '\n' || ch == '\r' || ch == '\t'; }

        /** Index at which a line that overflows at glyph start should break: after the last whitespace before it, else 0. */
        public int a(Array<Glyph> glyphs, int start) {
            for (int i = Math.min(start, glyphs.size - 1); i > 0; i--)
                if (c((char) glyphs.get(i).a)) return i + 1;
            return 0;
        }
    }

    private static final Pattern PAIR = Pattern.compile("(\\w+)=(\"[^\"]*\"|\\S+)");

    private final BitmapFontData data = new BitmapFontData();
    private final Color color = new Color(1, 1, 1, 1);
    private o region;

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
                        data.e = Integer.parseInt(pad[1].trim());
                        data.g = Integer.parseInt(pad[3].trim());
                    }
                    break;
                case "common":
                    data.h = num(v, "lineHeight");
                    base = num(v, "base");
                    break;
                case "page":
                    if (region == null) {
                        Texture texture = pageTextures.apply(v.get("file"));
                        region = new o(texture, 0, 0, texture.getWidth(), texture.getHeight());
                    }
                    break;
                case "char":
                    Glyph g = new Glyph();
                    g.a = num(v, "id");
                    g.d = num(v, "width");
                    g.e = num(v, "height");
                    g.j = num(v, "xoffset");
                    g.l = num(v, "xadvance");
                    data.glyphs.put(g.a, g);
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
        data.l = -data.h;
        for (char ch = 'A'; ch <= 'Z'; ch++) if (data.a(ch) != null) data.i = Math.max(data.i, data.a(ch).e);
        if (data.i == 0) data.i = base;
        Glyph space = data.a(' ');
        data.s = space == null ? 0 : space.l * 3;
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

    public Color a() { return color; }

    public BitmapFontData k() { return data; }

    public o e() { return region; }
}
