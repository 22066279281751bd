/*
 * Reuses the connection-logging screen for the analytics setting: onCreate replaces the
 * description text, onCreateOptionsMenu inflates the same menu as the parent, and addSwitch binds
 * the switch to the analytics flag with a MixPanelCheckListener.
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
 * Activity class for whether or not mixpanel is active.
 */
public class MixPanelActive extends ConnectionLoggingActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        descriptionView.setText(getResources().getString(R.string.improve_vypr_text));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Same menu as the parent, so the myswitch item that addSwitch looks up is present.
        getMenuInflater().inflate(R.menu.menu_activity_connection_logging, menu);
        return true;
    }

    @Override
    protected final void addSwitch(Menu menu) {
        MenuItem item = menu.findItem(R.id.myswitch);
        View view = item.getActionView();
        SwitchCompat switchView = (SwitchCompat) view.findViewById(R.id.action_bar_switch);
        switchView.setChecked(VpnApplication.getInstance().appSettings.isAnalyticsLogging());
        switchView.setOnCheckedChangeListener(new MixPanelCheckListener(this));
    }
}
