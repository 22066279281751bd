package com.rallerex.vyprvpn.app.frontend.ui.activities;

import android.view.View;

/** When a user selects the default DNS radio button. */
final class DnsDefaultClickListener implements View.OnClickListener {
    final DNSActivity activity;

    DnsDefaultClickListener(DNSActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View v) {
        // Only the default bar is made active, and the notification bar is shown. The default DNS
        // is applied right away, with no octet entry.
        this.activity.vyprRadio.setChecked(true);
        this.activity.altBar.setViewGroupIsActive(false);
        this.activity.vyprBar.setViewGroupIsActive(true);
        this.activity.notificationBar.setVisibility(View.VISIBLE);
        DNSActivity.clearOctetFocus();
    }
}
