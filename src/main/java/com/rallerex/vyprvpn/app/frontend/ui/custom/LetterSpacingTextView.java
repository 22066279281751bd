package com.rallerex.vyprvpn.app.frontend.ui.custom;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

import com.rallerex.vyprvpn.beta.R;

public class LetterSpacingTextView extends TextView {

    public LetterSpacingTextView(Context context) {
        super(context);

        // Without attributes the spacing stays 0 and text shows unspaced.
        applyAttributes(null);
    }

    public LetterSpacingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyAttributes(attrs);
    }

    public LetterSpacingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        applyAttributes(attrs);
    }

    public void setLetterSpacing(int spacing) {

        this.letterSpacing = spacing;
        CharSequence text = getText();
        // Spaced text ends with the space applySpacing appended; it goes before spacing again.
        if (text instanceof Spanned && ((Spanned) text).getSpans(0, text.length(), LetterSpacingSpan.class).length > 0) {
            text = text.subSequence(0, text.length() - 1).toString();
        }
        applySpacing(text);
        invalidate();
        requestLayout();
    }

    @Override
    public float getLetterSpacing() {
        // Returns the pixel spacing from this class, not the platform's em-based value.
        return this.letterSpacing;
    }

    /**
     * Gets xml attributes for the view.
     * @param attrs
     */
    private void applyAttributes(AttributeSet attrs) {

        if(attrs != null) {

            Resources.Theme theme = getContext().getTheme();
            // Recycling in finally runs even if the read throws.
            TypedArray attributes = theme.obtainStyledAttributes(attrs, R.styleable.LetterSpacingTextView, 0, 0);
            try {
                this.letterSpacing = attributes.getDimensionPixelSize(R.styleable.LetterSpacingTextView_letterSpacing, 0);
            } finally {
                attributes.recycle();
            }

            applySpacing(getText());
        }
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {

        // All text goes through applySpacing, which picks SPANNABLE or NORMAL itself; the
        // requested type is ignored.
        applySpacing(text);
    }

    /**
     * Applies the specified letter spacing to the text
     * @param text The text to set on the text view
     */
    private void applySpacing(CharSequence text) {
        // Gaps need at least two characters, and spacing of 0 or less, or null text, shows the
        // text unchanged.
        if (text != null && text.length() > 1 && letterSpacing > 0) {
            final SpannableString spannable = new SpannableString(text + " ");
            // The span covers only the original characters; the appended space lies outside it.
            spannable.setSpan(new LetterSpacingSpan(letterSpacing), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            super.setText(spannable, TextView.BufferType.SPANNABLE);
        } else {
            super.setText(text, TextView.BufferType.NORMAL);
        }
    }

    /**
     * Spacing between letters.
     */
    private int letterSpacing;

}
