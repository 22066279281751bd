package com.rallerex.vyprvpn.app.frontend.ui.custom;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * Text span with configurable spacing between letters
 */
final class LetterSpacingSpan extends ReplacementSpan {

    /**
     * Constructor
     * @param letterSpacing Spacing between letters
     */
    public LetterSpacingSpan(int letterSpacing) {
        this.spacing = letterSpacing;
    }

    /**
     * Measures the width of the text with the letter spacing applied.
     * @param paint
     * @param text Text to measure
     * @param start
     * @param end
     * @param fm
     * @return Width of the spaced text.
     */
    @Override
    public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Spacing goes between characters only, not after the last: five 10 px characters with
        // spacing 4 give 50 + 16 = 66, truncated to int.
        return (int)(paint.measureText(text, start, end) + (this.spacing * (end - start - 1)));
    }

    /**
     * Draws the text.
     * @param canvas The canvas to draw the text on
     * @param text  Text to be drawn
     * @param start Text start offset
     * @param end Text end offset
     * @param xStart X coord for start of text
     * @param top y coord of top edge
     * @param baseline Baseline y coord
     * @param bottom y coord of bottom  edge
     * @param paint paint object to draw with
     */
    @Override
    public final void draw(Canvas canvas, CharSequence text, int start, int end, float xStart, int top, int baseline, int bottom, Paint paint) {
        for (int i = start; i < end; i++) {
            // Characters are drawn one at a time, so kerning between them is lost; each advance is
            // the character's own width plus the spacing.
            canvas.drawText(text, i, i + 1, xStart, baseline, paint);
            xStart += paint.measureText(text, i, i + 1) + this.spacing;
        }
    }

    /**
     * Spanned text spacing
     */
    private int spacing;
}
