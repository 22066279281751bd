/*
 * Makes the account settings screen's progress bar visible when run, for callers that post this
 * work instead of touching the view directly.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.view.View;

final class ShowProgressRunnable implements Runnable {

    final SettingsAccountActivity activity;

    ShowProgressRunnable(SettingsAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.progressBar.setVisibility(View.VISIBLE);
    }

}
