/*
 * Click handler on the main settings page. It opens the spread-the-word settings screen with an
 * explicit intent started from that page.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.content.Intent;
import android.view.View;

final class SpreadTheWordClickListener implements View.OnClickListener {

  final SettingsMainPageActivity activity;

  SpreadTheWordClickListener(SettingsMainPageActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    Intent settingsActivity =
        new Intent(activity, SettingsSpreadTheWordActivity.class);
    activity.startActivity(settingsActivity);
  }
}
