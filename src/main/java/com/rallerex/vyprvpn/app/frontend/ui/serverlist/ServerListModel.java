/*
 * Holds the state behind the server list: group settings, the filter text, and sections filled by
 * one of three strategies. The constructor picks grouped or flat mode and populates at once.
 * buildItems then flattens the sections, with their headers, into the rows the adapter shows.
 * Changing the strategy or filterText takes effect only after populate is called again.
 */
package com.rallerex.vyprvpn.app.frontend.ui.serverlist;

import android.content.Context;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.datamodel.database.AppSettings;
import com.rallerex.vyprvpn.app.datamodel.database.VpnDataRepository;
import com.rallerex.vyprvpn.app.datamodel.server.ServerInfo;
import com.rallerex.vyprvpn.beta.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Model for server list.
 */
public final class ServerListModel {
  final Context context;
  /**
   * A raw list that the strategies cast to ServerGroup, so it must hold only those.
   */
  ArrayList groups;
  private ServerListListener listener;
  /**
   * Holds ServerSection objects, which buildItems casts back to.
   */
  List items = new ArrayList<>();
  public String filterText;

  VpnDataRepository serverDatabase;
  AppSettings settings;

  public ServerListModel(Context context, boolean grouped, ArrayList groups,
      ServerListListener listener) {
    serverDatabase = VpnApplication.getInstance().getDataRepository();
    settings = VpnApplication.getInstance().appSettings;
    this.context = context;
    this.groups = groups;
    this.listener = listener;
    // The strategy fields are declared further down, but Java runs field initializers before the
    // constructor body, so all three exist here.
    strategy = grouped ? groupedStrategy : flatStrategy;
    strategy.populate();
  }

  /**
   * Build list of ServerListItems from the current sections.
   * @return list of items
   */
  public List<ServerListItem> buildItems() {
    List<ServerListItem> result = new ArrayList<>();
    // Each call builds a fresh list; each section sorts its own rows as it appends them.
    for (ServerSection section : (List<ServerSection>) items) {
      section.appendTo(result);
    }
    return result;
  }

  public ServerListStrategy strategy;
  public final GroupedStrategy groupedStrategy = new GroupedStrategy(this);
  public final FlatStrategy flatStrategy = new FlatStrategy(this);
  public final FilterStrategy filterStrategy = new FilterStrategy(this);

  /**
   * Check if grouped mode is enabled.
   * @return true if grouped mode is enabled
   */
  public boolean isGroupedMode() {
    // The mode is the identity of the active strategy, so filter mode counts as not grouped.
    return strategy == groupedStrategy;
  }

  public ServerItem createAutomaticItem() {
    // The automatic row has no listener and is highlighted exactly when fastest-server selection
    // is on.
    return new ServerItem(createFastestServer(), this.context, null, settings.isFastestServerSelected());
  }

  public static ServerInfo createFastestServer() {
    ServerInfo result = new ServerInfo();

    Context context = VpnApplication.getInstance().getBaseContext();

    result.name = context.getString(R.string.fastestserver_fastest_server);
    result.baseName = context.getString(R.string.fastestserver_automatic);
    result.flagUrl = "drawable://2130837723";
    // This region becomes the row's ping key, the same "No Test" key that header rows return.
    result.region = "No Test";
    return result;
  }

  final ServerItem createItem(ServerInfo server, boolean highlighted) {
    // Every regular row shares the model's listener, which the star handler calls to refresh.
    return new ServerItem(server, this.context, listener, highlighted);
  }
}
