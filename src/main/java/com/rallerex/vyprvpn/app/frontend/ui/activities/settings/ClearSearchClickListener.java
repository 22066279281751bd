/*
 * Clears the per-app settings screen's search field when the view is clicked, by setting its text
 * to an empty string.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.view.View;

final class ClearSearchClickListener implements View.OnClickListener {

    final SettingsPerAppActivity activity;

    ClearSearchClickListener(SettingsPerAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.searchEditText.setText("");
    }

}
