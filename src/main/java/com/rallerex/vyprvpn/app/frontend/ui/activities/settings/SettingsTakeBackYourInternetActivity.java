/*
 * Informational screen whose single learn-more button gets a click listener built with this
 * activity; nothing else is wired.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.os.Bundle;

import com.rallerex.vyprvpn.beta.R;

public class SettingsTakeBackYourInternetActivity extends SettingsDrillDownActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_takebackyournet);

        findViewById(R.id.settings_tbyi_learnmorebutton).setOnClickListener(new TakeBackInternetVisitSiteClickListener(this));
    }
}
