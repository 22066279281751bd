/*
 * Builds a list of the device's saved Wi-Fi networks that the data repository still reports as
 * available, and offers a footer for entering a network by name in a dialog. onCreate sets up the
 * list, the footer, a NetworkQueryHandler over the content resolver and a receiver for
 * network-state updates. refreshNetworkList runs on every resume and rebuilds the adapter from
 * scratch, handing it the query handler made in onCreate, so onCreate must run first.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.content.AsyncQueryHandler;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.MessageTypes;
import com.rallerex.vyprvpn.app.datamodel.database.VpnDataRepository;
import com.rallerex.vyprvpn.app.frontend.ui.dialogs.AddWifiNetworkDialogFragment;
import com.rallerex.vyprvpn.beta.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the device's configured Wi-Fi networks that can still be added, and lets the user enter
 * a network by name.
 */
public class SettingsAddKnownNetworksActivity extends SettingsDrillDownActivity {
  /**
   * Key under which each row map stores the network name; it is also the only from-column given to
   * the adapter, so both uses must stay equal.
   */
  final String textKey = "text";
  ListView networkList;
  KnownNetworksAdapter networkAdapter;
  AsyncQueryHandler queryHandler;
  TextView footerView;
  private BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);

  /**
   * Static and given the activity as an argument, so other classes can open the dialog; the tag
   * names the fragment in the manager.
   */
  static void showAddNetworkDialog(SettingsAddKnownNetworksActivity activity) {
    AddWifiNetworkDialogFragment.newInstance().show(activity.getSupportFragmentManager(), "addNetwork");
  }

  static VpnDataRepository getRepository() {
    return VpnApplication.getInstance().getDataRepository();
  }

  @Override
  public void onCreate(Bundle icicle) {
    super.onCreate(icicle);
    setContentView(R.layout.activity_add_wifi);

    networkList = (ListView) findViewById(R.id.list);
    // The empty view shows in place of the list whenever the adapter has no rows.
    networkList.setEmptyView(findViewById(R.id.empty));

    networkList.setItemsCanFocus(true);

    ActionBar actionBar = getDelegate().getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setHomeButtonEnabled(true);
      actionBar.setDisplayShowTitleEnabled(true);
    }

    footerView = (TextView) findViewById(R.id.footerview);
    footerView.setText(getString(R.string.settings_wifi_network_enter));
    footerView.setOnClickListener(new AddNetworksClickListener(this));

    // Every adapter built in refreshNetworkList gets this one handler, so it has to exist before
    // the first onResume.
    queryHandler = new NetworkQueryHandler(this, getContentResolver());

    broadcastRegistry.register(MessageTypes.networksStateUpdate, networkReceiver);
  }

  @Override
  public final void applyPortraitLock() {
    // Intentionally empty for this activity.
  }

  @Override
  protected void onResume() {
    super.onResume();
    refreshNetworkList();
  }

  /**
   * Rebuilds the list of configured networks that can be added
   */
  final void refreshNetworkList() {
    WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
    // getConfiguredNetworks can return null, in which case the check below leaves the list empty.
    List<WifiConfiguration> networks = wifi.getConfiguredNetworks();

    //Collect the configured networks that the repository still accepts.
    List<Map<String, String>> networkItems = new ArrayList<Map<String, String>>();
    if (networks != null) {
      for (int i = 0; i < networks.size(); i++) {
        WifiConfiguration item = networks.get(i);
        String networkName = item.SSID;
        // Entries with a null or empty SSID are skipped.
        if (TextUtils.isEmpty(networkName)) {
          continue;
        }
        //strip the surrounding quotes from the network name
        if (networkName != null && networkName.length() >= 3 && networkName.charAt(0) == '\"') {
          networkName = networkName.substring(1, networkName.length() - 1);
        }

        //skip networks that are not available to add
        if (!VpnApplication.getInstance().getDataRepository().isSsidAvailable(networkName)) {
          continue;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put(textKey, networkName);
        networkItems.add(map);
      }
    }

    String[] fromArray = {textKey};
    int[] toArray = {R.id.textViewName};

    // A new adapter replaces the previous one on each refresh.
    networkAdapter = new KnownNetworksAdapter(this, networkItems, fromArray, toArray, queryHandler);
    // With no rows, the empty view gets the same enter-a-network text and click listener as the
    // footer, so the user can still add a network by tapping it.
    if (networkAdapter.getCount() <= 0) {
      ((TextView) findViewById(R.id.empty)).setText(getString(R.string.settings_wifi_network_enter));
      findViewById(R.id.empty).setOnClickListener(new AddNetworksClickListener(this));
    }
    networkList.setAdapter(networkAdapter);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Handle item selection
    switch (item.getItemId()) {
      // The up button closes this screen.
      case android.R.id.home:
        this.finish();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }
}
