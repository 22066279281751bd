/*
 * On click, opens the screen for adding known networks from the untrusted-network settings
 * activity this listener holds.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.content.Intent;
import android.view.View;

final class ConnectOnUntrustedAddClickListener implements View.OnClickListener {

    private final SettingsConnectOnUntrustedActivity activity;

    ConnectOnUntrustedAddClickListener(final SettingsConnectOnUntrustedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        // The intent names the target class directly and carries no extras, so the new screen
        // starts with nothing passed in.
        final Intent intent = new Intent(activity, SettingsAddKnownNetworksActivity.class);
        activity.startActivity(intent);
    }
}
