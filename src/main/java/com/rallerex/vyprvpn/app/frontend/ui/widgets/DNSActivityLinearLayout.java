/*
 * LinearLayout used as a selectable option bar. setViewGroupIsActive is its one switch: it turns
 * the bar's activated state on or off, so state-list resources can show their activated look.
 */
package com.rallerex.vyprvpn.app.frontend.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * An option bar of the DNS and port screens. The active bar and all its children are marked
 * activated, so their drawables and text colours show it.
 */
public class DNSActivityLinearLayout extends LinearLayout {

    public DNSActivityLinearLayout(Context context) {
        super(context);
    }

    public DNSActivityLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewGroupIsActive(boolean active) {
        // A ViewGroup passes the activated state on to every child.
        setActivated(active);
    }
}
