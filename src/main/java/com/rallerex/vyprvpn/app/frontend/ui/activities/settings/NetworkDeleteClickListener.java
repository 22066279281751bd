/*
 * Remove-button handler for one row of the trusted Wi-Fi list. It asks the adapter's shared
 * AsyncQueryHandler to delete that network's row by id, off the UI thread.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.net.Uri;
import android.view.View;

import com.rallerex.vyprvpn.app.datamodel.database.VyprDataProvider;

final class NetworkDeleteClickListener implements View.OnClickListener {

  final WifiNetworkCursorAdapter adapter;
  final long networkId;

  NetworkDeleteClickListener(WifiNetworkCursorAdapter adapter, long networkId) {
    this.adapter = adapter;
    this.networkId = networkId;
  }

  @Override
  public final void onClick(View view) {
    // The row URI is the table URI plus "/" plus the id; for example, id 42 gives the table URI
    // followed by "/42".
    final Uri deleteUri =
        Uri.parse(VyprDataProvider.WIFI_TRUSTED_URI + "/" + String.valueOf(networkId));
    adapter.queryHandler.startDelete(-1, null, deleteUri, null, null);
  }
}
