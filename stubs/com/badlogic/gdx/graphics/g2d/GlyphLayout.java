// Stand-in for libGDX's GlyphLayout (lays text out in runs from the font's glyph metrics; no markup).
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

public class GlyphLayout {
    /** One line piece: a glyphs, b advances (one more than glyphs; entry 0 is a lead-in), c x, d y, e width, f colour. */
    public static class GlyphRun implements Pool.Poolable {
        public Array<BitmapFont.Glyph> a = new Array<BitmapFont.Glyph>();
        public FloatArray b = new FloatArray();
        public float c, d, e;
        public final Color f = new Color();

        public void reset() {
            a.clear();
            b.clear();
            c = d = e = 0;
        }
    }

    /** Runs, width and height of the last layout. */
    public final Array<GlyphRun> a = new Array<GlyphRun>();
    public float b, c_3;

    public void a(BitmapFont font, CharSequence str) { a(font, str, 0, str.length(), font.a(), 0, 8, false, null); }

    public void a(BitmapFont font, CharSequence str, Color color, float targetWidth, int halign, boolean wrap) {
        a(font, str, 0, str.length(), color, targetWidth, halign, wrap, null);
    }

    /** Breaks at newlines and, when wrapping, at the last whitespace that fits targetWidth (inside a word when none does);
     *  truncate replaces the end of a too long first line. halign: 8 left, 1 center, else right, within targetWidth. */
    public void a(BitmapFont font, CharSequence str, int start, int end, Color color, float targetWidth, int halign,
            boolean wrap, String truncate) {
        BitmapFont.BitmapFontData data = font.k();
        Pool<GlyphRun> pool = Pools.get(GlyphRun.class);
        pool.freeAll(a);
        a.clear();
        String text = str.subSequence(start, end).toString();
        if (truncate != null) {
            if (text.indexOf('\n') >= 0) text = text.substring(0, text.indexOf('\n'));
            if (measure(data, text, 0, text.length(), null) > targetWidth) {
                float dots = measure(data, truncate, 0, truncate.length(), null);
                int n = text.length();
                while (n > 1 && measure(data, text, 0, n, null) + dots > targetWidth) n--;
                text = text.substring(0, n) + truncate;
            }
            wrap = false;
        } else if (targetWidth <= data.s) {
            wrap = false;
        }
        float width = 0;
        int lines = 0;
        for (int s = 0; ; lines++) {
            int lineEnd = text.indexOf('\n', s);
            if (lineEnd < 0) lineEnd = text.length();
            int e = lineEnd;
            if (wrap) while (e > s + 1 && measure(data, text, s, e, null) > targetWidth) e--;
            int next = e == lineEnd ? lineEnd + 1 : e;
            if (e < lineEnd) {
                for (int k = e; k > s; k--) {
                    if (data.c(text.charAt(k))) {
                        e = k;
                        next = k + 1;
                        break;
                    }
                }
                while (next < lineEnd && text.charAt(next) == ' ') next++;
            }
            GlyphRun run = pool.obtain();
            run.e = measure(data, text, s, e, run);
            if (run.a.size == 0) {
                pool.free(run);
            } else {
                run.f.a(color);
                run.c = (halign & 8) != 0 ? 0 : (halign & 1) != 0 ? (targetWidth - run.e) / 2 : targetWidth - run.e;
                run.d = lines * data.l;
                a.add(run);
                width = Math.max(width, run.e);
            }
            if (next > text.length()) break;
            s = next;
        }
        b = width;
        c_3 = data.i + lines * data.h;
    }

    /** Width of text[s, e); fills run's glyphs and advances when run is not null. */
    private static float measure(BitmapFont.BitmapFontData data, String text, int s, int e, GlyphRun run) {
        float width = 0;
        BitmapFont.Glyph last = null;
        for (int i = s; i < e; i++) {
            BitmapFont.Glyph g = data.a(text.charAt(i));
            if (g == null && (g = data.r) == null) continue;
            float advance = last == null ? 0 : (last.l + last.a(text.charAt(i))) * data.n;
            width += advance;
            if (run != null) {
                run.a.add(g);
                run.b.add(advance);
            }
            last = g;
        }
        if (last == null) return 0;
        float tail = (last.j + last.d) * data.n - data.e;
        if (run != null) run.b.add(tail);
        return width + tail;
    }
}
