/*
 * On click, reads the business learn-more address from string resources and passes it to
 * openUrlWithUtmPath with two fixed labels, "vyprvpn-for-business-learn-more" and "settings". That
 * method decides how the labels are applied.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.view.View;

import com.rallerex.vyprvpn.beta.R;

final class VyprBusinessLearnMoreClickListener implements View.OnClickListener {

    private final SettingsVyprVPNForBusinessActivity activity;

    VyprBusinessLearnMoreClickListener(final SettingsVyprVPNForBusinessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.openUrlWithUtmPath(
                activity.getString(R.string.settings_vyprforbusiness_learn_more_url),
                "vyprvpn-for-business-learn-more",
                "settings"
        );
    }
}
