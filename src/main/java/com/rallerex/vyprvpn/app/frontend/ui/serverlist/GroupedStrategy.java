/*
 * Builds the grouped view as exactly three headed sections: the selected server, the favorites,
 * and one combined servers section. Unlike the flat view, the servers of all enabled groups go
 * into that single section. ServerSection sorts it by name when rows are built.
 */
package com.rallerex.vyprvpn.app.frontend.ui.serverlist;

import com.rallerex.vyprvpn.app.datamodel.server.ServerInfo;
import com.rallerex.vyprvpn.beta.R;

import java.util.ArrayList;
import java.util.List;

public final class GroupedStrategy implements ServerListStrategy {
  final ServerListModel model;

  GroupedStrategy(ServerListModel model) {
    this.model = model;
  }

  @Override
  public void populate() {
    model.items.clear();

    boolean isFastestSelected = model.settings.isFastestServerSelected();
    ServerSection section1 = new ServerSection(model.context.getString(R.string.serverselect_selectedserver), true);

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

    ServerSection section3 = new ServerSection(model.context.getString(R.string.serverselect_servers), true);
    // When a specific server is selected, the automatic entry joins the combined section, and
    // compareTo keeps it first after sorting.
    if (!isFastestSelected) {
      section3.addItem(model.createAutomaticItem());
    }

    // groups is a raw list and must hold only ServerGroup objects for this cast loop to run.
    for (ServerGroup group : (ArrayList<ServerGroup>) model.groups) {
      if (group.enabled) {
        List<ServerInfo> regionServers =
            model.serverDatabase.getServersInRegion(group.name, isFastestSelected);
        ArrayList<ServerItem> serverItems = new ArrayList<>();
        for (ServerInfo server : regionServers) {
          serverItems.add(model.createItem(server, false));
        }
        section3.addItems(serverItems);
      }
    }
    // The combined section is added even when empty, so its header shows when no group is enabled.
    model.items.add(section3);
  }
}
