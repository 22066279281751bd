/*
 * Puts the screen into custom DNS entry: checks the custom radio, swaps which bar is active, shows
 * the notification bar and moves focus to the first octet.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities;

import android.view.View;
import android.view.ViewGroup;

/** When a user selects the custom DNS radio button. */
final class DnsCustomClickListener implements View.OnClickListener {
    final DNSActivity activity;

    DnsCustomClickListener(DNSActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.altRadio.setChecked(true);
        this.activity.vyprBar.setViewGroupIsActive(false);
        this.activity.altBar.setViewGroupIsActive(true);
        this.activity.notificationBar.setVisibility(View.VISIBLE);
        // The custom bar must let its children take focus before requestFocus, or primaryOctet1
        // could not get it. DnsFocusChangeListener blocks them again when its view gains focus.
        this.activity.altBar.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        DNSActivity.primaryOctet1.requestFocus();
    }

}
