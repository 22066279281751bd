/*
 * Click handler on the main settings page. It opens the business offering settings screen with an
 * explicit intent started from that page.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.content.Intent;
import android.view.View;

final class VyprVpnForBusinessClickListener implements View.OnClickListener {

  final SettingsMainPageActivity activity;

  VyprVpnForBusinessClickListener(SettingsMainPageActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    Intent vyprForBusinessActivity =
        new Intent(activity, SettingsVyprVPNForBusinessActivity.class);
    activity.startActivity(vyprForBusinessActivity);
  }
}
