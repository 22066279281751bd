/*
 * Click handler on the help settings screen. It opens the FAQ page through the activity's
 * openUrlWithUtmPath, tagged with two fixed strings.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.view.View;

import com.rallerex.vyprvpn.app.datamodel.database.AppSettings;

final class FaqClickListener implements View.OnClickListener {

  final SettingsHelpActivity activity;

  FaqClickListener(SettingsHelpActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    AppSettings appSettings = SettingsHelpActivity.getAppSettings();
    // The URL comes from stored preferences rather than from resources.
    String faqUrl = appSettings.userPrefs.getString("faq_url", "");
    activity.openUrlWithUtmPath(faqUrl, "help-faq", "settings");
  }
}
