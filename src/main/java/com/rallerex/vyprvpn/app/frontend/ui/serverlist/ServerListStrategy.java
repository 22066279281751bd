package com.rallerex.vyprvpn.app.frontend.ui.serverlist;

/**
 * Abstraction for server list view modes.
 */
public interface ServerListStrategy {
  /**
   * Clears and refills model.items with ServerSection objects for one view mode.
   */
  void populate();
}
