/*
 * Shows the help-improve screen with two bars: the feature bar goes to UserVoiceClickListener and
 * the beta bar to BetaProgramClickListener, each built with this activity.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.os.Bundle;

import com.rallerex.vyprvpn.beta.R;

/**
 * Settings screen about helping improve VyprVPN with feature requests and the beta
 */
public class SettingsHelpImproveVyprActivity extends SettingsDrillDownActivity {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_settings_helpimprovevypr);
    findViewById(R.id.settings_helpimprove_feature_bar)
        .setOnClickListener(new UserVoiceClickListener(this));
    findViewById(R.id.settings_helpimprove_beta_bar)
        .setOnClickListener(new BetaProgramClickListener(this));
  }
}
