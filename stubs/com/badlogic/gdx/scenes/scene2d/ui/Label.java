// Stands in for libGDX scene2d.ui.Label: text in a font, its size measured from the font's glyphs through a GlyphLayout.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Label extends Actor {

    public static class LabelStyle {
        public BitmapFont font;

        public LabelStyle(BitmapFont font) {
            this.font = font;
        }
    }

    private final LabelStyle style;
    private final GlyphLayout glyphs = new GlyphLayout();
    private String text = "";
    private float fontScaleX = 1, fontScaleY = 1;
    private boolean wrap;
    private int alignment = Align.left;

    /** Sized to the text, as libGDX does. */
    public Label(CharSequence text, LabelStyle style) {
        this.style = style;
        setText(text);
        setSize(glyphs.width, glyphs.height);
    }

    public void setText(CharSequence text) {
        this.text = text == null ? "" : text.toString();
        layout();
    }

    public CharSequence getText() {
        return text;
    }

    /**
     * layout(): lays the text out with the style's font (wrapped at the width when wrapping is on);
     * the GlyphLayout's width and height then include the font scale.
     */
    public void layout() {
        // A null style or font leaves the layout as it was in this stub. libGDX's Label rejects
        // both with an IllegalArgumentException when the style is set.
        BitmapFont font = style == null ? null : style.font;
        if (font == null) return;
        if (wrap && getWidth() > 0)
            glyphs.setText(font, text, getColor(), getWidth() / fontScaleX, alignment, true);
        else
            glyphs.setText(font, text);
        glyphs.width *= fontScaleX;
        glyphs.height *= fontScaleY;
    }

    public GlyphLayout getGlyphLayout() {
        return glyphs;
    }

    public LabelStyle getStyle() {
        return style;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
        layout();
    }

    public void setWrap(boolean wrap) {
        this.wrap = wrap;
        layout();
    }

    public void setFontScale(float scale) {
        fontScaleX = scale;
        fontScaleY = scale;
        layout();
    }

    public float getFontScaleX() {
        return fontScaleX;
    }

    public float getFontScaleY() {
        return fontScaleY;
    }

    @Override
    protected void sizeChanged() {
        if (wrap) layout();
    }
}
