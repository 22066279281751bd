/*
 * Lists the trusted Wi-Fi networks held by the app's content provider and hosts an action-bar
 * switch for connecting on unknown Wi-Fi. onCreate builds a cursor adapter and starts a loader;
 * onCreateLoader queries WIFI_TRUSTED_URI, and onLoadFinished and onLoaderReset swap the cursor in
 * and out of the adapter. The switch is found and set from the stored setting in
 * onCreateOptionsMenu, and its changes go to ConnectOnUntrustedCheckedListener.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.app.LoaderManager;
import android.content.AsyncQueryHandler;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SwitchCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.datamodel.database.AppSettings;
import com.rallerex.vyprvpn.app.datamodel.database.VyprDataProvider;
import com.rallerex.vyprvpn.beta.R;

/**
 * Lists the stored Wi-Fi networks and holds the switch for connecting on unknown Wi-Fi networks
 */
public class SettingsConnectOnUntrustedActivity extends SettingsDrillDownActivity
    implements LoaderManager.LoaderCallbacks {
  /**
   * Handed to the cursor adapter in onCreate.
   */
  private AsyncQueryHandler queryHandler;
  private SimpleCursorAdapter networkCursorAdapter;
  private ListView networkList;
  private TextView footerView;
  private SwitchCompat actionBarSwitch;

  static AppSettings getAppSettings() {
    return VpnApplication.getInstance().appSettings;
  }

  @Override
  public void onCreate(Bundle icicle) {
    super.onCreate(icicle);
    setContentView(R.layout.activity_wifi_networks);

    networkList = (ListView) findViewById(R.id.list);
    networkList.setEmptyView(findViewById(R.id.empty));
    networkList.setItemsCanFocus(true);

    ActionBar actionBar = getDelegate().getSupportActionBar();
    if (actionBar != null) {
      actionBar.setTitle(R.string.settings_untrusted_wifi_title);
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setHomeButtonEnabled(true);
      actionBar.setDisplayShowTitleEnabled(true);
    }

    queryHandler = new ConnectOnUntrustedQueryHandler(this, getContentResolver());
    // The ssid column is shown in R.id.textViewName, so the loader's projection must include it.
    String[] projection = new String[]{"ssid"};
    int[] layoutId = new int[]{R.id.textViewName};

    networkCursorAdapter = new WifiNetworkCursorAdapter(this, projection, layoutId, queryHandler);

    footerView = (TextView) findViewById(R.id.footerview);
    footerView.setText(getString(R.string.settings_wifi_network_add));

    networkList.setAdapter(networkCursorAdapter);
    footerView.setOnClickListener(new ConnectOnUntrustedAddClickListener(this));
    // The loader gets id -1 and no arguments, with this activity as callbacks; if a loader with
    // that id already exists, it is reused.
    getLoaderManager().initLoader(-1, null, this);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu items for use in the action bar
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.actionbar_switch, menu);

    final MenuItem item = menu.findItem(R.id.per_app_master_switch);
    View view = item.getActionView();
    // actionBarSwitch is only assigned once the menu is created, so it stays null until then.
    actionBarSwitch = (SwitchCompat) view.findViewById(R.id.action_bar_switch);

    boolean isConnectOnUnknownNetworkEnabled =
        VpnApplication.getInstance().appSettings.isConnectOnUnknownWiFi();

    // The checked state is set before the listener is attached, so loading it does not trigger the
    // listener.
    actionBarSwitch.setChecked(isConnectOnUnknownNetworkEnabled);
    actionBarSwitch.setOnCheckedChangeListener(new ConnectOnUntrustedCheckedListener(this));

    return true;

  }

  @Override
  public Loader onCreateLoader(int id, Bundle args) {
    String[] projection = new String[]{"_id", "ssid"};

    // Cursor adapters need the _id column; there is no selection or sort order, so every row of
    // the trusted table is returned.
    return new CursorLoader(this, VyprDataProvider.WIFI_TRUSTED_URI, projection, null, null, null);
  }

  @Override
  public void onLoadFinished(Loader loader, Object result) {
    Cursor newCursor = ((Cursor) result);

    // With no trusted networks, tapping the empty view opens the add-known-networks flow; once
    // rows appear, the list hides the empty view.
    if (newCursor.getCount() <= 0) {
      findViewById(R.id.empty).setOnClickListener(new AddKnownNetworksClickListener(this));
    }

    // swapCursor returns the old cursor without closing it; the loader manages the cursors it
    // delivers.
    networkCursorAdapter.swapCursor(newCursor);
  }

  @Override
  public void onLoaderReset(Loader loader) {
    // Drops the adapter's reference before the loader closes its cursor.
    networkCursorAdapter.swapCursor(null);

  }

  @Override
  protected void onResume() {
    super.onResume();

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
}
