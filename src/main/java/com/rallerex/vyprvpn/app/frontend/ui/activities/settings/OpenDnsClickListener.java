/*
 * Opens the DNS screen from the main settings page: each click builds an explicit Intent for
 * DNSActivity, which lives in the parent activities package, and starts it.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.content.Intent;
import android.view.View;

import com.rallerex.vyprvpn.app.frontend.ui.activities.DNSActivity;

final class OpenDnsClickListener implements View.OnClickListener {

    final SettingsMainPageActivity activity;

    OpenDnsClickListener(SettingsMainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, DNSActivity.class);
        activity.startActivity(intent);
    }

}
