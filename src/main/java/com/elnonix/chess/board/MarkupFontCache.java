/*
 * Lays out text as positioned glyph runs, adding bracketed color tags, an extra per-line spacing
 * and an extra per-glyph advance to the base glyph layout. The main setText scans the string and
 * cuts a new run at each newline and each recognised tag. parseMarkupTag pushes and pops colors on
 * a stack that lives for one layout, and layoutRun fills each run's glyphs and advances. When a
 * run overflows the target width, splitRun moves its tail onto a new line, or truncateRun cuts it
 * and appends the truncation text. The runs are then shifted per line for alignment, and the total
 * width and height are stored; setSpacing must be called before setText for it to take effect.
 */
package com.elnonix.chess.board;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

// Glyph layout with color markup tags, extra line spacing and an extra
// advance per glyph
public class MarkupFontCache extends GlyphLayout {
    /**
     * Added to every glyph's xadvance, in unscaled font units, before scaling in layoutRun, both
     * between glyphs and for the trailing advance of a run without edge trimming.
     */
    private float glyphOffset;
    /**
     * Color stack for one layout: index 0 holds the caller's base color, which is not pool-owned,
     * and each tag pushes a pooled copy; setText clears it at the end so every call starts empty.
     */
    private final Array<Color> colorStack = new Array<Color>(
            4);
    /**
     * Extra vertical gap per line: subtracted from the running y at each wrap or newline, and
     * added once per counted line to the final height; zero keeps the font's own line spacing.
     */
    private float spacing = 0f;

    public void setSpacing(float spacing) {
        this.spacing = spacing;
    }

    /**
     * Parses the tag whose content starts at start, just after an opening '['. Returns -1 when the
     * text is not a tag (no closing ']' before end, a bad hex digit or an unknown name), -2 for
     * the escape '[[', 0 for '[]', and otherwise the content length up to the ']', so the caller
     * skips that plus one. A successful color tag pushes one pooled Color, which the caller frees
     * after the layout.
     */
    private int parseMarkupTag(CharSequence str, int start, int end,
            Pool<Color> colorPool) {
        // An opening '[' as the last character is never a tag.
        if (start == end) {
            return -1;
        }
        switch (str.charAt(start)) {
        case '#':
            // Parse a hex color
            int result = 0;
            for (int p = start + 1; p < end; p++) {
                int part;
                char c = str.charAt(p);
                if (c == ']') {
                    // Accepts one to eight digits, since p - start counts the '#' plus the digits.
                    if (p >= start + 2 && p <= start + 9) {
                        // Up to six digits are left-aligned as RGB and given full alpha: for
                        // "#ff0000]" the ']' is at p - start = 7, so 0xff0000 is shifted by two
                        // nibbles to 0xff000000, and the 0xff alpha gives 0xff0000ff. Seven or
                        // eight digits are used unchanged.
                        if (p - start <= 7) {
                            // Shift left
                            int shift = (9 - (p - start));
                            for (int i = 0; i < shift; i++) {
                                result <<= 4;
                            }
                            // Default alpha
                            result |= 0xFF;
                        }
                        Color newColor = colorPool.obtain();
                        colorStack.add(newColor);
                        Color.rgba8888ToColor(newColor, result);
                        // The returned length counts the '#' and the digits but not the ']': 7 for
                        // "#ff0000]".
                        return p - start;
                    } else {
                        return -1;
                    }
                } else if (c >= '0' && c <= '9') {
                    part = c - '0';
                    result = result * 16 + part;
                } else if (c >= 'a' && c <= 'f') {
                    part = c - 'a' + 10;
                    result = result * 16 + part;
                } else if (c >= 'A' && c <= 'F') {
                    part = c - 'A' + 10;
                    result = result * 16 + part;
                } else {
                    return -1;
                }
            }
            // The text ran out before a ']'.
            return -1;
        case '[':
            // An escape. Just consume one '[' and return
            return -2;
        case ']':
            // End of a color tag: pop unless only the base color is left
            if (colorStack.size > 1) {
                colorPool.free(colorStack.pop());
            }
            // Returns 0, so the caller skips only the ']' of "[]".
            return 0;
        default:
            // Try to get a known color
            for (int p = start + 1; p < end; p++) {
                if (str.charAt(p) != ']') {
                    continue;
                }
                // The name runs from start to the ']' and is looked up in the Colors registry; the
                // found color is copied into a pooled instance, so later changes to the registry
                // entry do not affect this layout.
                Color color = Colors.get(str
                        .subSequence(start, p).toString());
                if (color == null) {
                    return -1;
                }
                // Found
                Color newColor = colorPool.obtain();
                colorStack.add(newColor);
                newColor.set(color);
                return p - start;
            }
            return -1;
        }
    }

    /**
     * Splits run at wrapIndex while setText is walking it, after setText has summed the advances
     * before endIndex into run.width. The run keeps the glyphs before wrapIndex, and the returned
     * run, pooled and given the same color, receives the rest. The glyph and advance arrays are
     * swapped rather than copied for the tail. run must be the last entry of runs, because a zero
     * wrapIndex pops it from there.
     */
    private GlyphRun splitRun(BitmapFont.BitmapFontData font, final GlyphRun run,
            Pool<GlyphRun> pool, int wrapIndex, int endIndex) {
        GlyphRun next = pool.obtain();
        next.color.set(run.color);
        int count = run.glyphs.size;

        // Add the advances from the end index up to the wrap index
        int i = endIndex, ii = wrapIndex;
        // This loop only runs when wrapIndex lies beyond endIndex.
        for (; i < ii; i++) {
            run.width += run.xAdvances.get(i);
        }

        // Remove the advances past the wrap index
        int xAdvanceIndex = 1;
        // Leaves run.width as the sum of advances 0..wrapIndex: with endIndex 7 and wrapIndex 4 it
        // subtracts advances 6 and 5.
        for (ii = wrapIndex + xAdvanceIndex; i > ii; i--) {
            run.width -= run.xAdvances.get(i - 1);
        }

        // Collect the glyphs
        if (wrapIndex < count) {
            // There is at least one glyph left
            final Array<BitmapFont.Glyph> nextGlpyhs = next.glyphs;
            final Array<BitmapFont.Glyph> runGlyphs = run.glyphs;
            // The run keeps glyphs 0..wrapIndex-1 in the new array; removeRange is inclusive, so
            // the old array loses the same wrapIndex glyphs and, now holding the tail, becomes
            // next's.
            nextGlpyhs.addAll(runGlyphs, 0, wrapIndex);
            runGlyphs.removeRange(0, wrapIndex - 1);
            run.glyphs = nextGlpyhs;
            next.glyphs = runGlyphs;

            // Remove the first X advances
            final FloatArray nextAdvances = next.xAdvances;
            final FloatArray runAdvances = run.xAdvances;
            // The run keeps advances 0..wrapIndex, one more than its glyphs. The old array drops
            // entries 1..wrapIndex, and its entry 0 is then overwritten with the lead-in for
            // next's first glyph (its negated x offset, scaled, less padLeft), matching
            // layoutRun's first advance.
            nextAdvances.addAll(runAdvances, 0, wrapIndex + xAdvanceIndex);
            runAdvances.removeRange(xAdvanceIndex, wrapIndex);

            // Adjust the first one
            runAdvances
                    .set(0, -runGlyphs.first().xoffset * font.scaleX - font.padLeft);
            run.xAdvances = nextAdvances;
            next.xAdvances = runAdvances;
        }

        if (wrapIndex == 0) {
            // The first glyph wraps: drop the empty run
            pool.free(run);
            runs.pop();
        } else {
            // Its last advance still spans the step to the moved glyph, so it is replaced by the
            // visible edge.
            trimTrailingGlyph(font, run);
        }

        return next;
    }

    /**
     * Ends the run at the visible right edge of its last glyph instead of its advance, and adjusts
     * run.width by the difference; a whitespace glyph keeps its full advance. Expects at least one
     * glyph. Example: xoffset 1, width 10, scaleX 2, padRight 0 and a last advance of 24 give 22,
     * so run.width drops by 2.
     */
    private void trimTrailingGlyph(BitmapFont.BitmapFontData font, GlyphRun run) {
        int lastIndex = run.xAdvances.size - 1;

        BitmapFont.Glyph last = run.glyphs.peek();
        if (!font.isWhitespace((char) last.id)) {
            int last_xAdvance = last.xoffset;
            float desiredWidth = (last_xAdvance + last.width)
                    * font.scaleX - font.padRight;
            run.width += desiredWidth - run.xAdvances.peek();
            run.xAdvances.set(lastIndex, desiredWidth);
        }
    }

    /**
     * Cuts run so that it plus the truncate text fits targetWidth, then appends the truncate
     * glyphs. The text is laid out in a pooled scratch run, freed at the end, and its width counts
     * every advance except the lead-in at index 0. Example: targetWidth 100, dotsWidth 15, run.x
     * 0, a lead-in of 0 and 10 for each later advance: the sum first passes 85 at i = 9. run.width
     * becomes 80, and glyphs 0..7 with advances 0..8 are kept before trimming.
     */
    private void truncateRun(BitmapFont.BitmapFontData font, GlyphRun run, float targetWidth,
            String truncate, int widthIndex, Pool<GlyphRun> pool) {
        GlyphRun dotsRun = pool.obtain();
        layoutRun(truncate, font, 0, truncate.length(), true, dotsRun);
        int count = dotsRun.xAdvances.size;
        float dotsWidth = 0;
        for (int i = 1; i < count; i++) {
            dotsWidth += dotsRun.xAdvances.get(i);
        }

        // Remove glyphs ahead of wrap position until it fits
        float width = targetWidth - dotsWidth, currentWidth = run.x;
        int i = 0;
        // If no prefix exceeds the budget, i ends at the advance count and run.width keeps the
        // value the caller built up.
        for (int ii = run.xAdvances.size; i < ii; i++) {
            float xAdvance = run.xAdvances.get(i);
            currentWidth += xAdvance;
            if (currentWidth > width) {
                run.width = currentWidth - run.x - xAdvance;
                break;
            }
        }

        // Too long even with one glyph, keep one
        if (i > 1) {
            run.glyphs.truncate(i - 1);
            run.xAdvances.truncate(i);
            trimTrailingGlyph(font, run);
            if (dotsRun.xAdvances.size > 0) {
                run.xAdvances.addAll(dotsRun.xAdvances, 1, dotsRun.xAdvances.size - 1);
            }
        } else {
            run.glyphs.clear();
            run.xAdvances.clear();
            run.xAdvances.addAll(dotsRun.xAdvances);
            if (dotsRun.xAdvances.size > 0) {
                run.width += dotsRun.xAdvances.get(0);
            }
        }
        // Glyphs are appended in both branches, so the glyph count stays one less than the advance
        // count.
        run.glyphs.addAll(dotsRun.glyphs);
        run.width += dotsWidth;

        pool.free(dotsRun);
    }

    /**
     * Appends glyphs for str[start, end) to run, with one advance per glyph plus a trailing one.
     * Entry 0 is the lead-in before the first glyph; entry k is the step from glyph k-1 to k
     * (xadvance, glyphOffset and kerning, all scaled); the last entry closes the final glyph. The
     * markup flag trims the lead-in and the trailing entry to the visible edges of glyphs that are
     * not fixed-width. An empty or all-missing range adds nothing, not even the trailing advance.
     */
    private void layoutRun(CharSequence str, BitmapFont.BitmapFontData font, int start, int end,
            boolean markup, GlyphRun run) {
        // Cache the font data fields used in the loop
        boolean markupEnabled = font.markupEnabled;
        float scaleX = font.scaleX;
        BitmapFont.Glyph missingGlyph = font.missingGlyph;

        // Make sure the size is adequate
        Array<BitmapFont.Glyph> glyphs = run.glyphs;
        FloatArray xAdvances = run.xAdvances;
        // Room for one glyph per character plus the extra trailing advance.
        glyphs.ensureCapacity(end - start);
        xAdvances.ensureCapacity(end - start + 1);

        BitmapFont.Glyph lastGlyph = null;
        while (start < end) {
            int next = start + 1;
            char ch = str.charAt(start);

            BitmapFont.Glyph g = font.getGlyph(ch);
            // Characters without a glyph are dropped unless the font has a substitute glyph.
            if (g == null) {
                if (missingGlyph == null) {
                    start = next;
                    continue;
                }
                g = missingGlyph;
            }

            glyphs.add(g);

            if (lastGlyph == null) {
                xAdvances.add(markup && !g.fixedWidth ? -g.xoffset * scaleX
                        - font.padLeft : 0f);
            } else {
                // Advance of the previous glyph plus kerning
                float xOffset = lastGlyph.xadvance + glyphOffset;
                xAdvances.add((lastGlyph.getKerning(ch) + xOffset) * scaleX);
            }

            // Skip the escape
            if (markupEnabled && ch == '[' && next < end
                    && str.charAt(next) == '[') {
                next++;
            }

            lastGlyph = g;
            start = next;
        }
        if (lastGlyph != null) {
            xAdvances.add((markup && !lastGlyph.fixedWidth
                    ? lastGlyph.xoffset + lastGlyph.width - font.padRight
                    : lastGlyph.xadvance + glyphOffset) * scaleX);
        }
    }

    @Override
    public void setText(BitmapFont font, CharSequence str) {
        // Defaults are the whole string, the font's color, width 0, left alignment, no wrap
        // and no truncation.
        setText(font, str, 0, str.length(), font.getColor(), 0f, Align.left, false, null);
    }

    /**
     * Lays out str[start, end) and stores the runs, width and height. The text is walked one
     * character at a time: runStart is the scan cursor and start the beginning of the pending run,
     * which is laid out once a newline, a color tag or the end is reached. Within a line, width is
     * the pen x. Crossing targetWidth with wrapping on either starts a new line or, when truncate
     * text is given, ends the whole layout.
     */
    @Override
    public void setText(BitmapFont font, CharSequence str, int start, int end,
            Color color, float targetWidth, int halign, boolean wrap, String truncate) {
        // Truncation needs the overflow check, so it forces wrapping; otherwise a target no wider
        // than a space turns wrapping off, which also covers the default target of 0.
        if (truncate != null) {
            wrap = true;
        } else if (targetWidth <= font.getData().spaceWidth) {
            wrap = false;
        }

        BitmapFont.BitmapFontData font_data = font.getData();
        boolean markup = font_data.markupEnabled;
        Pool<GlyphRun> runPool = Pools.get(GlyphRun.class);
        Array<GlyphRun> runs = this.runs;
        // Returns the previous layout's runs to the shared pool before reuse.
        runPool.freeAll(runs);
        runs.clear();

        float width = 0, height = 0;
        int lines = 0, blankLines = 0;
        float maxWidth = 0;

        Array<Color> colors = colorStack;
        // The caller's color sits at the bottom of the stack, so '[]' can never pop it.
        colors.add(color);
        Pool<Color> colorPool = Pools.get(Color.class);
        // lastColor colors the pending run and nextColor takes the stack top after a tag; the run
        // ended by a tag keeps the old color, and the new one applies from the next run.
        Color nextColor = color;
        Color lastColor = color;

        // Split the text into runs at newlines and color tags
        int runStart = start;
        outer:
        while (true) {
            // Find end of run
            int runEnd = -1;
            boolean colorTag = false;
            int newline;
            // At the end, any leftover text is flushed as a final run; once start has caught up,
            // the loop exits. An empty range exits at once.
            if (runStart == end) {
                if (start == end) {
                    break;
                }
                newline = 0;
                runEnd = end;
            } else {
                int charEnd = runStart + 1;
                switch (str.charAt(runStart)) {
                case '\n':
                    runEnd = charEnd - 1;
                    newline = 1;
                    runStart = charEnd;
                    break;
                case '[':
                    if (markup) {
                        // See if this is a markup tag
                        int markupOffset = parseMarkupTag(str, charEnd, end, colorPool);
                        if (markupOffset >= 0) {
                            runEnd = charEnd - 1;
                            markupOffset += 1;
                            runStart = charEnd + markupOffset;
                            nextColor = colors.peek();
                            colorTag = true;
                            newline = 0;
                            break;
                        }
                        // The escape stays in the pending run, and layoutRun prints it as a single
                        // '['.
                        if (markupOffset == -2) {
                            // Escaped '['
                            runStart = charEnd + 1;
                            continue;
                        }
                    }
                    // A '[' that is not a tag is ordinary text.
                    newline = 0;
                    runStart = charEnd;
                    break;
                default:
                    newline = 0;
                    runStart = charEnd;
                    break;
                }
            }

            if (runEnd != -1) {
                // runEnd equal to start means no characters precede the boundary, as with two tags
                // in a row or a blank line, so no run is made.
                if (runEnd != start) {
                    GlyphRun run = runPool.obtain();
                    run.color.set(lastColor);
                    // Runs start at the current pen x, so text after a color tag continues on the
                    // same line.
                    run.x = width;
                    run.y = height;

                    // Edge trimming is requested only for a run that ends at a color tag.
                    layoutRun(str, font_data, start, runEnd,
                            colorTag, run);

                    if (run.glyphs.size == 0) {
                        runPool.free(run);
                    } else {
                        runs.add(run);
                        float[] xAdvances = run.xAdvances.items;
                        int i = 0;
                        int n = run.xAdvances.size;
                        // i indexes the advances of the run being walked; after a wrap it is reset
                        // to -1, so the walk restarts at 0 over the new run's advances.
                        while (i < n) {
                            float xAdvance = xAdvances[i];
                            width += xAdvance;
                            GlyphRun next;
                            // Overflow is only checked from i = 2, so at least the run's first
                            // glyph stays on the line.
                            if (wrap && width > targetWidth && i > 1) {
                                int lastIndex = run.glyphs.get(
                                        i - 1).xoffset;
                                // wrapWidth is the visible right edge of glyph i - 1: its pen x
                                // (width minus this advance) plus its offset and width, scaled,
                                // less a tiny tolerance so an edge that reaches the target only by
                                // rounding does not wrap. If only the advance overshoots, the
                                // glyph stays on the line.
                                final float wrapWidth = (run.glyphs
                                        .get(i - 1).width + lastIndex)
                                        * font_data.scaleX
                                        + (width - xAdvance)
                                        - 0.0001f;
                                if (wrapWidth > targetWidth) {
                                    // Insert the dots and stop
                                    if (truncate != null) {
                                        // The rest of the text is dropped: the layout ends here,
                                        // with the pen at the end of the truncated run.
                                        truncateRun(font_data, run, targetWidth, truncate,
                                                i, runPool);

                                        width = run.x + run.width;

                                        break outer;
                                    }
                                    // The font picks the break. A break at 0 for a run that
                                    // already starts the line, or one past the glyphs, falls back
                                    // to breaking before glyph i - 1.
                                    int wrapIndex = font_data
                                            .getWrapIndex(run.glyphs, i);
                                    if ((run.x == 0 && wrapIndex == 0)
                                            || wrapIndex >= run.glyphs.size) {
                                        wrapIndex = i - 1;
                                    }
                                    // A break at 0 moves the whole run down to the next line.
                                    if (wrapIndex == 0) {
                                        next = run;
                                    } else {
                                        next = splitRun(font_data, run, runPool,
                                                wrapIndex, i);
                                        runs.add(next);
                                    }
                                    // maxWidth keeps the widest finished line for the final width.
                                    maxWidth = Math.max(maxWidth, run.x
                                            + run.width);

                                    // Each wrapped line moves y by the font's down distance less
                                    // spacing, and counts as a line for the final height.
                                    height += font_data.down - spacing;
                                    lines++;

                                    next.x = 0;
                                    next.y = height;

                                    i = -1;
                                    n = next.xAdvances.size;
                                    xAdvances = next.xAdvances.items;
                                    width = 0;
                                } else {
                                    run.width += xAdvance;
                                    next = run;
                                }
                            } else {
                                run.width += xAdvance;
                                next = run;
                            }
                            i++;
                            run = next;
                        }
                    }
                }

                // A newline closes the line. A segment with no characters since the previous
                // boundary moves y by down scaled by blankLineScale and counts as a blank line.
                if (newline != 0) {
                    maxWidth = Math.max(maxWidth, width);
                    width = 0;

                    float add = font_data.down;
                    if (runEnd == start) {
                        add *= font_data.blankLineScale;
                        blankLines++;
                    } else {
                        lines++;
                    }
                    height = add + height - spacing;
                }

                // The scan resumes after the boundary, and a tag's color, if any, applies to the
                // next run.
                start = runStart;
                lastColor = nextColor;
            }
        }

        // Free remaining colors
        width = Math.max(maxWidth, width);
        // Index 0 is the caller's color, which is not pooled, so freeing starts at 1.
        for (int i = 1, ii = colors.size; i < ii; i++) {
            colorPool.free(colors.get(i));
        }
        colors.clear();

        // Align runs to the target width unless left-aligned (8); 1 centers
        if ((halign & 8) == 0) {
            boolean center = (halign & 1) != 0;
            // lineY starts at the lowest int so the first run opens a line. Each change of y
            // closes the previous line and shifts its runs by the spare width: with targetWidth
            // 200 and runs 50 and 30 wide, the shift is 120, or 60 when centered.
            float lineWidth = 0, lineY = -2147483648;
            int lineStart = 0;
            int n = runs.size;
            for (int j = 0; j < n; j++) {
                final GlyphRun run = runs.get(j);
                if (run.y != lineY) {
                    lineY = run.y;
                    float shift = targetWidth - lineWidth;
                    if (center) {
                        shift /= 2;
                    }
                    for (int ii = j; lineStart < ii; lineStart++) {
                        runs.get(lineStart).x += shift;
                    }
                    lineWidth = 0;
                }
                lineWidth += run.width;
            }

            // The last line has no following run to close it, so it is shifted here.
            float shift = targetWidth - lineWidth;
            if (center) {
                shift /= 2;
            }
            for (int ii = n; lineStart < ii; lineStart++) {
                runs.get(lineStart).x += shift;
            }
        }

        // Height is capHeight plus lineHeight and spacing for each line closed by a newline or a
        // wrap: 2 lines, no blank lines, spacing 4, capHeight 10 and lineHeight 20 give 2*4 + 10 +
        // 2*20 = 58.
        this.width = width;
        this.height = (lines + blankLines) * spacing + font_data.capHeight
                + lines * font_data.lineHeight + blankLines * font_data.lineHeight * font_data.blankLineScale;
    }

    /**
     * Lays out the whole string with the given wrapping and no truncation.
     */
    @Override
    public void setText(BitmapFont font, CharSequence str, Color tint,
            float targetWidth, int halign, boolean wrap) {
        setText(font, str, 0, str.length(), tint, targetWidth, halign, wrap, null);
    }
}
