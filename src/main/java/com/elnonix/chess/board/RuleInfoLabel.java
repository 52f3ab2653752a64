/*
 * Lays a label's text out through a MarkupFontCache instead of Label's own layout, so line spacing
 * and padding take effect. The padding, wrap and alignment are kept here and handed to the cache
 * on every layout, and setPadding and setLineSpacing lay out again at once. Once the cache exists,
 * it is what getGlyphLayout returns.
 */
package com.elnonix.chess.board;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

/**
 * A label whose text is laid out by MarkupFontCache, with extra space between lines and the text
 * kept inside a padding.
 */
public class RuleInfoLabel extends Label {

    private MarkupFontCache cache;
    private float padX, padY;
    private boolean wrap;
    private int alignment = Align.left;

    public RuleInfoLabel(CharSequence text, LabelStyle style) {
        super(text, style);
        cache = new MarkupFontCache();
        // Lays out again now that the cache exists, because the call made from Label's constructor
        // fell through to super.layout.
        layout();
    }

    public void setPadding(float padX, float padY) {
        this.padX = padX;
        this.padY = padY;
        layout();
    }

    public void setLineSpacing(float spacing) {
        cache.setSpacing(spacing);
        layout();
    }

    @Override
    public void setWrap(boolean wrap) {
        // Kept here as well because layout passes it to the cache; this setter runs no layout of
        // its own.
        this.wrap = wrap;
        super.setWrap(wrap);
    }

    @Override
    public void setAlignment(int alignment) {
        this.alignment = alignment;
        super.setAlignment(alignment);
    }

    /**
     * Label's own layout runs while Label is being built, before the cache exists.
     */
    @Override
    public void layout() {
        if (cache == null) {
            super.layout();
            return;
        }
        // Text wraps within the width minus both side paddings, never below 0: a label 200 wide
        // with padX 10 lays its text out in 180.
        cache.setText(getStyle().font, getText(), getColor(), Math.max(0, getWidth() - 2 * padX), alignment, wrap);
        // The measured size is grown afterwards, so the reported width and height include 2 * padX
        // and 2 * padY.
        cache.width += 2 * padX;
        cache.height += 2 * padY;
    }

    @Override
    public GlyphLayout getGlyphLayout() {
        return cache == null ? super.getGlyphLayout() : cache;
    }
}
