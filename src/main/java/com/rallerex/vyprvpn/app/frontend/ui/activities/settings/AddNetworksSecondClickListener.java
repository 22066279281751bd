package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.view.View;

final class AddNetworksSecondClickListener implements View.OnClickListener {

    private final SettingsAddKnownNetworksActivity activity;

    AddNetworksSecondClickListener(final SettingsAddKnownNetworksActivity activity) {
        this.activity = activity;
    }

    /**
     * Performs exactly the same action as AddNetworksClickListener, through the same static
     * helper.
     */
    @Override
    public void onClick(final View view) {
        SettingsAddKnownNetworksActivity.showAddNetworkDialog(activity);
    }
}
