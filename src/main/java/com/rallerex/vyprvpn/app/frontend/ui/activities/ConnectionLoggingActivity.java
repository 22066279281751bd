/*
 * Shows a settings screen with a description and an action-bar switch bound to the
 * connection-logging setting. onCreate sets the layout and description text, onCreateOptionsMenu
 * inflates the menu that holds the switch item, and onPrepareOptionsMenu calls addSwitch, which
 * reads the stored value into the switch and attaches a ConnectionLoggingCheckListener. Subclasses
 * reuse the screen by replacing the description after super.onCreate and overriding addSwitch to
 * bind a different setting.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.frontend.ui.ToolbarActivity;
import com.rallerex.vyprvpn.beta.R;

/**
 * Activity class that takes care of telling
 * the app whether or not to log connection information.
 */
public class ConnectionLoggingActivity extends ToolbarActivity {

    /**
     * Protected so subclasses can swap in their own text once super.onCreate has assigned it.
     */
    protected TextView descriptionView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connection_logging);
        descriptionView = (TextView) findViewById(R.id.connection_logging_main_text_body);
        descriptionView.setText(getResources().getString(R.string.connection_logging_description));
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_connection_logging, menu);
        return true;
    }

    /**
     * Add in a switch to the action bar.
     */
    protected void addSwitch(Menu menu) {
        // Needs the menu inflated in onCreateOptionsMenu, which contains the myswitch item whose
        // action view holds the switch.
        MenuItem item = menu.findItem(R.id.myswitch);
        View view = item.getActionView();
        // init the switch
        SwitchCompat switchView = (SwitchCompat) view.findViewById(R.id.action_bar_switch);
        // The checked state is set before the new listener is attached, so syncing the switch to
        // the stored value does not go through that listener.
        switchView.setChecked(VpnApplication.getInstance().appSettings.isConnectionLoggingEnabled());
        switchView.setOnCheckedChangeListener(new ConnectionLoggingCheckListener(this));

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is prepared, so the switch is re-read from settings rather than
        // kept from an earlier pass.
        addSwitch(menu);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Up finishes the screen directly.
                this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
