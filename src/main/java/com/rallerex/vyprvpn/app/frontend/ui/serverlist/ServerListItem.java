package com.rallerex.vyprvpn.app.frontend.ui.serverlist;

import android.view.LayoutInflater;
import android.view.View;

import com.rallerex.vyprvpn.app.datamodel.server.ServerInfo;

/**
 * Abstraction for entry in server list.
 */
public interface ServerListItem {
  /**
   * Return the key the server of this item is pinged by.
   * @return the key, or "No Test" for a row with nothing to ping
   */
  String getPingKey();

  /**
   * Return the ServerInfo this item is associated with.
   * @return associated ServerInfo; may be null if none
   */
  ServerInfo getServer();

  /**
   * Inflate view associated with this item, recycling convertView if possible.
   * @param inflater LayoutInflater instance
   * @param convertView recycled view, if any; may be null
   * @return the view object of this item
   */
  View inflateView(LayoutInflater inflater, View convertView);

  /**
   * Reset the ping for this server list item.
   */
  void resetPing();
}
