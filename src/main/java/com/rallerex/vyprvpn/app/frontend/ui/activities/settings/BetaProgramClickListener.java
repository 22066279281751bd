/*
 * Click handler on the help-improve settings screen. It opens the beta program URL from string
 * resources through the activity's openUrlWithUtmPath, passing two fixed tag strings along with
 * the URL.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.view.View;

import com.rallerex.vyprvpn.beta.R;

final class BetaProgramClickListener implements View.OnClickListener {

  final SettingsHelpImproveVyprActivity activity;

  BetaProgramClickListener(SettingsHelpImproveVyprActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    activity.openUrlWithUtmPath(activity.getString(R.string.settings_helpimprove_beta_url),
        "help-improve-vyprvpn-examplecorp-beta", "settings");
  }
}
