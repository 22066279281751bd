/*
 * Shows the about screen: onCreate inflates the layout and sends clicks on the licences bar to
 * AboutLicenseClickListener, and onResume writes the version label each time the screen comes back
 * to the front.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.os.Bundle;
import android.widget.TextView;

import com.rallerex.vyprvpn.app.common.util.AppUtils;
import com.rallerex.vyprvpn.beta.R;

/**
 * Attribution information
 */
public class SettingsAboutActivity extends SettingsDrillDownActivity {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before the findViewById call below, or the lookup finds nothing.
    setContentView(R.layout.activity_settings_about);
    findViewById(R.id.settings_about_licences_bar).setOnClickListener(new AboutLicenseClickListener(this));
  }

  @Override
  public void onResume() {
    super.onResume();
    TextView tv = (TextView) findViewById(R.id.settings_about_versionnumber_textview);
    String version = AppUtils.getVersionLabel(this, false, true);
    tv.setText(version);
  }


}
