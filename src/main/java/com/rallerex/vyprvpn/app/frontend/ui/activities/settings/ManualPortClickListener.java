/*
 * Click handler for the manual port row of the port settings screen, which changes that screen's
 * views directly.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.view.View;

final class ManualPortClickListener implements View.OnClickListener {

    private final SettingsPortActivity activity;

    ManualPortClickListener(final SettingsPortActivity activity) {
        this.activity = activity;
    }

    /**
     * Selects manual mode and activates only the manual bar. The notification bar is shown as in
     * the automatic option.
     */
    @Override
    public void onClick(final View view) {
        activity.manualRadioButton.setChecked(true);
        // The automatic bar is turned off before the manual one is turned on, the reverse of the
        // automatic option's order.
        activity.autoBar.setViewGroupIsActive(false);
        activity.manualBar.setViewGroupIsActive(true);
        activity.notificationBar.setVisibility(View.VISIBLE);
    }
}
