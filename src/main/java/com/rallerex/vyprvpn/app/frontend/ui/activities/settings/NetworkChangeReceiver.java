package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class NetworkChangeReceiver extends BroadcastReceiver {

    private final SettingsAddKnownNetworksActivity activity;

    NetworkChangeReceiver(final SettingsAddKnownNetworksActivity activity) {
        this.activity = activity;
    }

    /**
     * Ignores the intent's contents. Every broadcast it receives simply rebuilds the network list.
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        activity.refreshNetworkList();
    }
}
