/*
 * Screen of three switches for analytics, crash reporting and connection logging; on every resume
 * each switch is set from its flag in appSettings before its listener is attached.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SwitchCompat;
import android.view.MenuItem;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.beta.R;

public class SettingsReportingActivity extends SettingsDrillDownActivity {

    /**
     * Tied to the analytics logging flag.
     */
    SwitchCompat improveSwitch;
    SwitchCompat crashReportingSwitch;
    SwitchCompat connectionLoggingSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_advanced);
        // set up the action bar
        ActionBar actionBar = getDelegate().getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
        }
        improveSwitch = (SwitchCompat) findViewById(R.id.settings_improvevypr_switch);
        crashReportingSwitch = (SwitchCompat) findViewById(R.id.settings_crashreporting_switch);
        connectionLoggingSwitch = (SwitchCompat) findViewById(R.id.settings_connectionlogging_switch);
    }

    @Override
    public void onResume() {
        super.onResume();
        // setChecked runs before the new listener is attached, so loading the stored value does
        // not pass through the listener being installed.
        boolean enableCheckboxes = VpnApplication.getInstance().appSettings.isAnalyticsLogging();
        improveSwitch.setChecked(enableCheckboxes);
        // A fresh listener replaces the previous one on each resume.
        improveSwitch.setOnCheckedChangeListener(new AnalyticsSwitchListener(this));

        crashReportingSwitch.setChecked(VpnApplication.getInstance().appSettings.isCrashReportingEnabled());
        crashReportingSwitch.setOnCheckedChangeListener(new CrashReportingSwitchListener(this));

        connectionLoggingSwitch.setChecked(VpnApplication.getInstance().appSettings.isConnectionLoggingEnabled());
        connectionLoggingSwitch.setOnCheckedChangeListener(new ConnectionLoggingSwitchListener(this));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean valueToReturn;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up just closes; this screen stores nothing itself.
                finish();
                valueToReturn = true;
                break;
            default:
                valueToReturn = super.onOptionsItemSelected(item);
                break;
        }
        return valueToReturn;
    }
}
