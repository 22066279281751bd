/*
 * Checkbox listener on the connect-on-untrusted screen. It writes each change straight into the
 * user preferences, so the stored setting follows the box without a separate save step.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.widget.CompoundButton;

import com.rallerex.vyprvpn.app.common.log.AppLog;
import com.rallerex.vyprvpn.app.datamodel.database.AppSettings;

final class ConnectOnUntrustedCheckedListener implements CompoundButton.OnCheckedChangeListener {

  final SettingsConnectOnUntrustedActivity activity;

  ConnectOnUntrustedCheckedListener(SettingsConnectOnUntrustedActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
    AppSettings settings = SettingsConnectOnUntrustedActivity.getAppSettings();

    AppLog.debug("Connect on Wifi set to: " + isChecked);
    // Written on every toggle, whether on or off; the stored value is always the box's new checked
    // state.
    settings.userPrefs.putBoolean("SettingsConnectOnUnknownWiFi", isChecked);
  }
}
