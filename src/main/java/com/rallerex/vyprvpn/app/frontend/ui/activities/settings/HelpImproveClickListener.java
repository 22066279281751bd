/*
 * Click handler on the main settings page. It opens the help-improve settings screen with an
 * explicit intent started from that page.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.content.Intent;
import android.view.View;

final class HelpImproveClickListener implements View.OnClickListener {

  final SettingsMainPageActivity activity;

  HelpImproveClickListener(SettingsMainPageActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    Intent helpImproveActivity = new Intent(activity, SettingsHelpImproveVyprActivity.class);
    activity.startActivity(helpImproveActivity);
  }
}
