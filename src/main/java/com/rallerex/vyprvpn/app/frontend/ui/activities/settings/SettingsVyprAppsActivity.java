/*
 * Screen of app links: onCreate gives each of five views its own click listener, each constructed
 * with this activity, and does nothing further.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.os.Bundle;

import com.rallerex.vyprvpn.beta.R;

public class SettingsVyprAppsActivity extends SettingsDrillDownActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_vyprapps);
        // With no onResume override, these listeners are wired once per creation.
        findViewById(R.id.settings_vyprapps_beta).setOnClickListener(new VyprAppsPlayStoreClickListener(this));
        findViewById(R.id.settings_vyprapps_windows).setOnClickListener(new VyprAppsWindowsClickListener(this));
        findViewById(R.id.settings_vyprapps_mac).setOnClickListener(new VyprAppsMacClickListener(this));
        findViewById(R.id.settings_vyprapps_ios).setOnClickListener(new VyprAppsIosClickListener(this));
        findViewById(R.id.settings_vyprapps_viewsetup_button).setOnClickListener(new VyprAppsSetupClickListener(this));
    }
}
