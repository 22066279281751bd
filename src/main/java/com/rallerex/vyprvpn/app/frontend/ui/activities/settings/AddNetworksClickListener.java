package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.view.View;

final class AddNetworksClickListener implements View.OnClickListener {

    private final SettingsAddKnownNetworksActivity activity;

    AddNetworksClickListener(final SettingsAddKnownNetworksActivity activity) {
        this.activity = activity;
    }

    /**
     * Adds the selected networks, the same action as AddNetworksSecondClickListener.
     */
    @Override
    public void onClick(final View view) {
        SettingsAddKnownNetworksActivity.showAddNetworkDialog(activity);
    }
}
