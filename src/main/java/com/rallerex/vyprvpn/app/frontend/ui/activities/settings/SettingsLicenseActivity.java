/*
 * Shows the open source licences in an expandable list backed by LicenseListAdapter, and titles
 * the toolbar with the licences string.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.rallerex.vyprvpn.app.frontend.ui.adapters.LicenseListAdapter;
import com.rallerex.vyprvpn.beta.R;

/**
 * Shows the open source licenses in an expandable list
 */
public class SettingsLicenseActivity extends SettingsDrillDownActivity {
  ExpandableListView licenseList;
  ExpandableListAdapter licenseAdapter;

  @Override
  public void onCreate(Bundle icicle) {
    super.onCreate(icicle);
    setContentView(R.layout.activity_settings_license);

    // Runs after setContentView, where the base class sets up the bar; if there is no action bar,
    // the default title stays.
    ActionBar actionBar = getDelegate().getSupportActionBar();
    if (actionBar != null) {
      actionBar.setTitle(getResources().getString(R.string.settings_about_licenses));
    }

    licenseList = (ExpandableListView) findViewById(R.id.lvExp);
    // The adapter is built with this activity, and the list takes its groups and children from it.
    licenseAdapter = new LicenseListAdapter(this);
    licenseList.setAdapter(licenseAdapter);

  }
}
