/*
 * Click handler on the connect-on-untrusted settings screen. It opens the add-known-networks
 * settings screen with an explicit intent, and uses the owning activity both as the context and as
 * the starter.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.content.Intent;
import android.view.View;

final class AddKnownNetworksClickListener implements View.OnClickListener {

  final SettingsConnectOnUntrustedActivity activity;

  AddKnownNetworksClickListener(SettingsConnectOnUntrustedActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    Intent settingsActivity = new Intent(activity, SettingsAddKnownNetworksActivity.class);
    activity.startActivity(settingsActivity);
  }
}
