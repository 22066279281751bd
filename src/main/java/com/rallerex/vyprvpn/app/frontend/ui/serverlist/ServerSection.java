/*
 * A titled group of server rows that writes an optional header, then its rows sorted, into the
 * flat list the adapter shows.
 */
package com.rallerex.vyprvpn.app.frontend.ui.serverlist;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Represents a section in server list.
 */
public final class ServerSection {
  private final List<ServerItem> items = new ArrayList<>();
  private final String title;
  private boolean showHeader;

  public ServerSection(String title, boolean showHeader) {
    this.title = title;
    this.showHeader = showHeader;
  }

  public void addItem(ServerItem item) {
    items.add(item);
  }

  public void addItems(List<ServerItem> newItems) {
    items.addAll(newItems);
  }

  public void appendTo(List<ServerListItem> target) {
    if (showHeader) {
      target.add(new SectionHeaderItem(title));
    }
    // The sort is in place at build time, so rows keep insertion order until then; compareTo puts
    // the fastest-server row first.
    Collections.sort(items);
    for (ServerListItem item : items) {
      target.add(item);
    }
  }
}
