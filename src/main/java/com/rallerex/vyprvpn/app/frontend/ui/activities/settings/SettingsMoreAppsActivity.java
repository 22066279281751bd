/*
 * Shows a page with learn-more and download buttons for two other apps, each with its own click
 * listener; on a television the two download buttons are hidden, which is why their views are kept
 * in local variables.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.os.Bundle;
import android.view.View;

import com.rallerex.vyprvpn.app.common.util.AppUtils;
import com.rallerex.vyprvpn.beta.R;

/**
 * Activity for showing more apps: Cyphr and Dumptruck.
 */
public class SettingsMoreAppsActivity extends SettingsDrillDownActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_moreapps);
        findViewById(R.id.settings_moreapps_learnmore_cyphr_button)
                  .setOnClickListener(new OpenCyphrInfoClickListener(this));
        View downloadCyphr = findViewById(R.id.settings_moreapps_download_cyphr_button);
        downloadCyphr.setOnClickListener(new OpenCyphrStoreClickListener(this));
        findViewById(R.id.settings_moreapps_learnmore_dumptruck_button)
                  .setOnClickListener(new OpenDumptruckInfoClickListener(this));
        View downloadDumptruckButton = findViewById(R.id.settings_moreapps_download_dumptruck_button);
        downloadDumptruckButton
                .setOnClickListener(new OpenDumptruckStoreClickListener(this));
        // TV listing is a simple info listing.
        if (AppUtils.isTelevision(this)) {
            downloadCyphr.setVisibility(View.GONE);
            downloadDumptruckButton.setVisibility(View.GONE);
        }
    }

}
