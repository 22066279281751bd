/*
 * Callback a server row uses to ask for the list to be rebuilt.
 */
package com.rallerex.vyprvpn.app.frontend.ui.serverlist;

public interface ServerListListener {
  void refresh();
}
