/*
 * Builds the filtered view as one section without a header. It holds every server, plus the
 * fastest-server entry, whose name contains the filter text, compared without regard to case.
 */
package com.rallerex.vyprvpn.app.frontend.ui.serverlist;

import com.rallerex.vyprvpn.app.datamodel.server.ServerInfo;

import java.util.ArrayList;

/**
 * Server list strategy for filtering.
 *
 */
public final class FilterStrategy implements ServerListStrategy {
  final ServerListModel model;

  FilterStrategy(ServerListModel model) {
    this.model = model;
  }

  @Override
  public void populate() {
    model.items.clear();

    ServerSection section = new ServerSection("", false);
    ArrayList<ServerInfo> servers = model.serverDatabase.getAllServers();
    // The fastest-server entry is appended so it can match the filter as well; an empty filterText
    // keeps every server.
    servers.add(ServerListModel.createFastestServer());

    for (ServerInfo server : servers) {
      if (server.name.toLowerCase().contains(model.filterText.toLowerCase())) {
        section.addItem(model.createItem(server, false));
      }
    }

    model.items.add(section);
  }
}
