/*
 * Builds the flat view as a series of headed sections, each call clearing and refilling
 * model.items. The sections are the selected server (or the automatic entry), then the favorites,
 * then the automatic entry when a specific server is selected. After those comes one section per
 * enabled group holding that region's servers.
 */
package com.rallerex.vyprvpn.app.frontend.ui.serverlist;

import com.rallerex.vyprvpn.app.datamodel.server.ServerInfo;
import com.rallerex.vyprvpn.beta.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Server list strategy for flat mode.
 *
 */
public final class FlatStrategy implements ServerListStrategy {
  final ServerListModel model;

  FlatStrategy(ServerListModel model) {
    this.model = model;
  }

  @Override
  public void populate() {
    model.items.clear();

    boolean isFastestSelected = model.settings.isFastestServerSelected();
    ServerSection section1 =
        new ServerSection(model.context.getString(R.string.serverselect_selectedserver), true);

    // Only the selected row is created highlighted; every other row passes false.
    if (isFastestSelected) {
      section1.addItem(model.createAutomaticItem());
    } else {
      ServerInfo server = model.settings.getTargetedServer();
      section1.addItem(model.createItem(server, true));
    }
    model.items.add(section1);

    ServerSection section2 = new ServerSection(model.context.getString(R.string.serverselect_favorites), true);
    List<ServerInfo> faveServers = model.serverDatabase.getFavoriteServers();
    ArrayList<ServerItem> item2Entries = new ArrayList<>();
    for (ServerInfo server : faveServers) {
      item2Entries.add(model.createItem(server, false));
    }
    section2.addItems(item2Entries);
    model.items.add(section2);

    // The automatic entry appears once: either in the selected section or in its own section here,
    // never both.
    if (!isFastestSelected) {
      ServerSection section3 = new ServerSection(model.context.getString(R.string.fastestserver_automatic), true);
      section3.addItem(model.createAutomaticItem());
      model.items.add(section3);
    }

    // Disabled groups get no section; group.name serves both as the header title and as the region
    // queried.
    for (ServerGroup group : (ArrayList<ServerGroup>) model.groups) {
      if (group.enabled) {
        ServerSection section = new ServerSection(group.name, true);
        model.items.add(section);
        // The fastest-selected flag is passed to the region query, and the repository decides what
        // it changes.
        List<ServerInfo> regionServers =
            model.serverDatabase.getServersInRegion(group.name, isFastestSelected);
        ArrayList<ServerItem> serverItems = new ArrayList<>();
        for (ServerInfo server : regionServers) {
          serverItems.add(model.createItem(server, false));
        }
        section.addItems(serverItems);
      }
    }
  }
}
