/*
 * A ViewPager subclass that adds no behaviour. Its two constructors let it be created in code or
 * inflated from a layout with attributes.
 */
package com.rallerex.vyprvpn.app.frontend.ui.custom.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager that holds the carousel cards.
 */
public class PagerContainer extends ViewPager {

    public PagerContainer(Context context) {
        super(context);
    }

    public PagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
