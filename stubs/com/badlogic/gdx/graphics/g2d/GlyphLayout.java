// Stand-in for libGDX's GlyphLayout (lays text out in runs from the font's glyph metrics; no markup).
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

public class GlyphLayout {
    /** One line piece: its glyphs, their advances (one more than glyphs; entry 0 is a lead-in), place, width and colour. */
    public static class GlyphRun implements Pool.Poolable {
        public Array<BitmapFont.Glyph> glyphs = new Array<BitmapFont.Glyph>();
        public FloatArray xAdvances = new FloatArray();
        public float x, y, width;
        public final Color color = new Color();

        public void reset() {
            glyphs.clear();
            xAdvances.clear();
            x = y = width = 0;
        }
    }

    /** Runs, width and height of the last layout. */
    public final Array<GlyphRun> runs = new Array<GlyphRun>();
    public float width, height;

    public void setText(BitmapFont font, CharSequence str) { setText(font, str, 0, str.length(), font.getColor(), 0, 8, false, null); }

    public void setText(BitmapFont font, CharSequence str, Color color, float targetWidth, int halign, boolean wrap) {
        setText(font, str, 0, str.length(), color, targetWidth, halign, wrap, null);
    }

    /** Breaks at newlines and, when wrapping, at the last whitespace that fits targetWidth (inside a word when none does);
     *  truncate replaces the end of a too long first line. halign: 8 left, 1 center, else right, within targetWidth. */
    public void setText(BitmapFont font, CharSequence str, int start, int end, Color color, float targetWidth, int halign,
            boolean wrap, String truncate) {
        BitmapFont.BitmapFontData data = font.getData();
        Pool<GlyphRun> pool = Pools.get(GlyphRun.class);
        pool.freeAll(runs);
        runs.clear();
        // Markup tags are laid out as plain glyphs even when markupEnabled is set, whereas
        // libGDX's GlyphLayout parses colour tags then.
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
        } else if (targetWidth <= data.spaceWidth) {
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
                // Only whitespace is sought as a wrap point here; libGDX also breaks after the
                // font's break characters.
                for (int k = e; k > s; k--) {
                    if (data.isWhitespace(text.charAt(k))) {
                        e = k;
                        next = k + 1;
                        break;
                    }
                }
                while (next < lineEnd && text.charAt(next) == ' ') next++;
            }
            GlyphRun run = pool.obtain();
            run.width = measure(data, text, s, e, run);
            if (run.glyphs.size == 0) {
                pool.free(run);
            } else {
                run.color.set(color);
                run.x = (halign & 8) != 0 ? 0 : (halign & 1) != 0 ? (targetWidth - run.width) / 2 : targetWidth - run.width;
                run.y = lines * data.down;
                runs.add(run);
                width = Math.max(width, run.width);
            }
            if (next > text.length()) break;
            s = next;
        }
        this.width = width;
        height = data.capHeight + lines * data.lineHeight;
    }

    /** Width of text[s, e); fills run's glyphs and advances when run is not null. */
    private static float measure(BitmapFont.BitmapFontData data, String text, int s, int e, GlyphRun run) {
        float width = 0;
        BitmapFont.Glyph last = null;
        for (int i = s; i < e; i++) {
            BitmapFont.Glyph g = data.getGlyph(text.charAt(i));
            if (g == null && (g = data.missingGlyph) == null) continue;
            // The first glyph's advance is 0 here, where libGDX starts a run with minus its scaled
            // xoffset and padLeft. fixedWidth is also ignored here, so run widths can differ from
            // libGDX's.
            float advance = last == null ? 0 : (last.xadvance + last.getKerning(text.charAt(i))) * data.scaleX;
            width += advance;
            if (run != null) {
                run.glyphs.add(g);
                run.xAdvances.add(advance);
            }
            last = g;
        }
        if (last == null) return 0;
        float tail = (last.xoffset + last.width) * data.scaleX - data.padRight;
        if (run != null) run.xAdvances.add(tail);
        return width + tail;
    }
}
