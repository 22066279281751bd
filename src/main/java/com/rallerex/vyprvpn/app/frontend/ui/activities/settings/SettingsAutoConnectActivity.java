/*
 * Shows four switches for automatic-connect preferences and writes each change straight to the app
 * settings. onCreate makes this activity the checked-change listener of every switch, and onResume
 * loads the stored values into them. Because setChecked notifies the listener when the state
 * changes, loading in onResume can write the just-read value back to the preferences.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SwitchCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.log.AppLog;
import com.rallerex.vyprvpn.app.common.util.AppUtils;
import com.rallerex.vyprvpn.app.datamodel.database.AppSettings;
import com.rallerex.vyprvpn.beta.R;

/**
 * Automatic connection preferences activity.  Shows "auto connection" related preferences
 */
public class SettingsAutoConnectActivity extends SettingsDrillDownActivity implements
    CompoundButton.OnCheckedChangeListener {
  /**
   * All four switches share one listener; onCheckedChanged tells them apart by reference.
   */
  private SwitchCompat connectOnBootSwitch, connectOnAppStartSwitch, connectOnCellularSwitch, reconnectSwitch;

  @Override
  public void onCreate(Bundle icicle) {
    super.onCreate(icicle);
    setContentView(R.layout.activity_automatic_connect);

    ActionBar actionBar = getDelegate().getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setHomeButtonEnabled(true);
      actionBar.setDisplayShowTitleEnabled(true);
    }

    connectOnBootSwitch = (SwitchCompat) findViewById(R.id.settings_connect_when_android_starts_checkbox);
    connectOnBootSwitch.setOnCheckedChangeListener(this);
    connectOnAppStartSwitch = (SwitchCompat) findViewById(R.id.settings_connect_when_app_starts_checkbox);
    connectOnAppStartSwitch.setOnCheckedChangeListener(this);
    connectOnCellularSwitch = (SwitchCompat) findViewById(R.id.settings_connect_on_cellular_checkbox);
    connectOnCellularSwitch.setOnCheckedChangeListener(this);
    reconnectSwitch = (SwitchCompat) findViewById(R.id.reconnect_checkbox);
    reconnectSwitch.setOnCheckedChangeListener(this);

    // we don't show the cellular option on television
    if (AppUtils.isTelevision(this)) {
      // GONE hides the whole cellular row, not just the switch, so it takes no space in the
      // layout.
      findViewById(R.id.settings_connect_on_cellular).setVisibility(View.GONE);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Values are read again on every resume, so changes made elsewhere show when the user returns.
    connectOnBootSwitch.setChecked(
        VpnApplication.getInstance().appSettings.isConnectOnAndroidStart());
    connectOnAppStartSwitch.setChecked(
        VpnApplication.getInstance().appSettings.isConnectOnApplicationStart());
    connectOnCellularSwitch.setChecked(
        VpnApplication.getInstance().appSettings.isConnectOnCellular());
    reconnectSwitch.setChecked(
        VpnApplication.getInstance().appSettings.isAutoReConnect());
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Handle item selection
    switch (item.getItemId()) {
      case android.R.id.home:
        this.finish();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
    // Boot, app start and cellular changes are logged and stored directly in userPrefs under their
    // own string keys.
    if (buttonView == connectOnBootSwitch) {
      AppSettings appSettings = VpnApplication.getInstance().appSettings;
      AppLog.debug("Connect On Android Start set to: " + checked);
      appSettings.userPrefs.putBoolean("SettingsConnectOnAndroidStart", checked);
    } else if (buttonView == connectOnAppStartSwitch) {
      AppSettings appSettings = VpnApplication.getInstance().appSettings;
      AppLog.debug("Connect On App Start set to: " + checked);
      appSettings.userPrefs
          .putBoolean("SettingsConnectOnApplicationStart", checked);
    } else if (buttonView == connectOnCellularSwitch) {
      AppSettings appSettings = VpnApplication.getInstance().appSettings;
      AppLog.debug("Connect On Cellular set to: " + checked);
      appSettings.userPrefs.putBoolean("SettingsConnectOnCellular", checked);
    } else if (buttonView == reconnectSwitch) {
      // Reconnect goes through the AppSettings setter instead of a userPrefs key and is not logged
      // here.
      VpnApplication.getInstance().appSettings.setAutoReConnect(checked);
    }
  }
}
