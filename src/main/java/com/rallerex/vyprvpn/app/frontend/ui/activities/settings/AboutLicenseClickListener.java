/*
 * Click handler that opens the license screen from the about screen by starting
 * SettingsLicenseActivity with an explicit intent built on the about activity's context.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.content.Intent;
import android.view.View;

final class AboutLicenseClickListener implements View.OnClickListener {

    /**
     * Used both as the intent's context and to start the license activity.
     */
    final SettingsAboutActivity aboutActivity;

    AboutLicenseClickListener(SettingsAboutActivity aboutActivity) {
        this.aboutActivity = aboutActivity;
    }

    @Override
    public final void onClick(View view) {
        Intent licenseIntent = new Intent(aboutActivity, SettingsLicenseActivity.class);
        aboutActivity.startActivity(licenseIntent);
    }
}
