package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.view.View;

final class AddNetworksClickListener implements View.OnClickListener {

    private final SettingsAddKnownNetworksActivity activity;

    AddNetworksClickListener(final SettingsAddKnownNetworksActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the dialog for entering a network by name, from the footer or the empty list.
     */
    @Override
    public void onClick(final View view) {
        SettingsAddKnownNetworksActivity.showAddNetworkDialog(activity);
    }
}
