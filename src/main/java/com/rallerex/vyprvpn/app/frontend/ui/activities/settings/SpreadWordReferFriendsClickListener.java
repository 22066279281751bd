/*
 * On click, reads the refer-friends address from string resources and passes it to
 * openUrlWithUtmPath with two fixed labels, "spread-the-word-refer-friends" and "settings". How
 * these labels are applied is decided by that method.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.view.View;

import com.rallerex.vyprvpn.beta.R;

final class SpreadWordReferFriendsClickListener implements View.OnClickListener {

    private final SettingsSpreadTheWordActivity activity;

    SpreadWordReferFriendsClickListener(final SettingsSpreadTheWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.openUrlWithUtmPath(
                activity.getString(R.string.settings_spreadtheword_referfriends_url),
                "spread-the-word-refer-friends",
                "settings"
        );
    }
}
