package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import com.rallerex.vyprvpn.app.frontend.ui.dialogs.VyprAlertCallbackListener;

final class PortConfirmCallback implements VyprAlertCallbackListener {

    private final SettingsPortActivity activity;

    PortConfirmCallback(final SettingsPortActivity activity) {
        this.activity = activity;
    }

    /**
     * The positive choice changes nothing here.
     */
    @Override
    public void onPositive() {
    }

    /**
     * Switches to the automatic port before closing the activity, so the setting is already stored
     * when the screen goes away.
     */
    @Override
    public void onNegative() {
            activity.setPortCustomType(false);
            activity.finish();
    }
}
