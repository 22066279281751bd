/*
 * Click handler for the automatic port row of the port settings screen, which changes that
 * screen's views directly.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.view.View;

final class AutoPortClickListener implements View.OnClickListener {

    private final SettingsPortActivity activity;

    AutoPortClickListener(final SettingsPortActivity activity) {
        this.activity = activity;
    }

    /**
     * Selects automatic mode, activates only the automatic bar and shows the notification bar.
     */
    @Override
    public void onClick(final View view) {
        activity.autoRadioButton.setChecked(true);
        // The manual bar is turned off before the automatic one is turned on, so at no point are
        // both bars active.
        activity.manualBar.setViewGroupIsActive(false);
        activity.autoBar.setViewGroupIsActive(true);
        activity.notificationBar.setVisibility(View.VISIBLE);
    }
}
