package com.rallerex.vyprvpn.app.frontend.ui.activities;

import android.view.View;
import android.view.ViewGroup;

/** Blocks focus to the children of the custom DNS option once it gains focus. */
final class DnsFocusChangeListener implements View.OnFocusChangeListener {
    final DNSActivity activity;

    DnsFocusChangeListener(DNSActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // While altBar holds focus, its octet fields cannot take focus until the custom click
            // listener lifts the block. Focus loss changes nothing.
            this.activity.altBar.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
    }
}
