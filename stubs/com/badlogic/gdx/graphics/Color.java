// Stand-in for libGDX's Color (RGBA floats).
package com.badlogic.gdx.graphics;

public class Color {
    public static final Color WHITE = new Color(1, 1, 1, 1);

    public float r, g, b, a;

    public Color() {
    }

    public Color(float r, float g, float b, float a) { set(r, g, b, a); }

    /**
     * Components are stored as given here; libGDX's Color clamps each one to the range 0 to 1 in
     * set and in the constructor.
     */
    public Color set(float r, float g, float b, float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
        return this;
    }

    public Color set(Color color) { return set(color.r, color.g, color.b, color.a); }

    /** Sets the colour from a packed 0xRRGGBBAA value. */
    public static void rgba8888ToColor(Color color, int rgba) {
        color.set(((rgba >>> 24) & 0xff) / 255f, ((rgba >>> 16) & 0xff) / 255f, ((rgba >>> 8) & 0xff) / 255f, (rgba & 0xff) / 255f);
    }

    /** Packs the colour as ABGR into a float (libGDX vertex colour). */
    public float toFloatBits() {
        int bits = ((int) (255 * a) << 24) | ((int) (255 * b) << 16) | ((int) (255 * g) << 8) | (int) (255 * r);
        return Float.intBitsToFloat(bits & 0xfeffffff);
    }

    /** Parses RRGGBB or RRGGBBAA (an optional leading # is skipped). */
    public static Color valueOf(String hex) {
        if (hex.startsWith("#")) hex = hex.substring(1);
        if (hex.length() == 6) hex += "ff";
        Color c = new Color();
        rgba8888ToColor(c, (int) Long.parseLong(hex, 16));
        return c;
    }
}
