/*
 * Shows the help screen and attaches a separate listener, each given this activity, to the bug
 * report, FAQ and contact support rows.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.os.Bundle;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.datamodel.database.AppSettings;
import com.rallerex.vyprvpn.beta.R;

/**
 * Help setting screen. It includes reporting bugs, FAQ and contacting support.
 */
public class SettingsHelpActivity extends SettingsDrillDownActivity {

  /**
   * Static, so callers can reach the application's settings without an activity instance.
   */
  static AppSettings getAppSettings() {
    return VpnApplication.getInstance().appSettings;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_settings_help);
    findViewById(R.id.settings_help_reportbug).setOnClickListener(new BugReportClickListener(this));
    findViewById(R.id.settings_help_faq).setOnClickListener(new FaqClickListener(this));
    findViewById(R.id.settings_help_contactsupport).setOnClickListener(new ContactSupportClickListener(this));
  }

}
