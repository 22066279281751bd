/*
 * Click handler that opens the terms-of-service URL from app settings through the activity,
 * passing "terms-of-service" and "create-account" as the UTM path parts.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.login;

import android.view.View;

import com.rallerex.vyprvpn.app.VpnApplication;

final class TermsOfServiceClickListener implements View.OnClickListener {
    final CreateAccountOrLoginActivity activity;

    TermsOfServiceClickListener(CreateAccountOrLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String uri = VpnApplication.getInstance().appSettings.getTermsOfServiceUrl();
        activity.openUrlWithUtmPath(uri, "terms-of-service", "create-account");
    }
}
