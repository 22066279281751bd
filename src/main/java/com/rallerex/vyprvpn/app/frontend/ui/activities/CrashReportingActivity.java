/*
 * Reuses the connection-logging screen for the crash-reporting setting: onCreate replaces the
 * description text, and addSwitch binds the action-bar switch to the crash-reporting flag with a
 * CrashReportingCheckListener.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.beta.R;

/**
 * Activity class for whether or not to send a report
 * when the app crashes.
 */
public class CrashReportingActivity extends ConnectionLoggingActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come after super.onCreate, which assigns descriptionView and first fills it with
        // the connection-logging text.
        descriptionView.setText(getResources().getString(R.string.crash_reporting_description));
    }

    @Override
    protected final void addSwitch(Menu menu) {
        MenuItem item = menu.findItem(R.id.myswitch);
        View view = item.getActionView();
        SwitchCompat switchView = (SwitchCompat) view.findViewById(R.id.action_bar_switch);
        switchView.setChecked(VpnApplication.getInstance().appSettings.isCrashReportingEnabled());
        switchView.setOnCheckedChangeListener(new CrashReportingCheckListener(this));
    }
}
