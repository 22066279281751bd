package com.rallerex.vyprvpn.app;

import com.rallerex.vyprvpn.beta.R;

/**
 * The attribute sets of the custom views, as declared in res/values/attrs.xml.
 */
public final class StyleableIds {
    public static final int[] ArcProgressView = R.styleable.ArcProgressView;
    public static final int[] DottedCharView = R.styleable.DottedCharView;
    public static final int[] LetterSpacingTextView = R.styleable.LetterSpacingTextView;

    private StyleableIds() {
    }
}
