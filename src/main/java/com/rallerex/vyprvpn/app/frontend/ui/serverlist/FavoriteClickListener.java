/*
 * Toggles a server's favorite state when its star is tapped. It works out the wanted state from
 * the repository and counts matching rows in the favorites content provider. It then inserts or
 * deletes a row only when that count agrees with the wanted state. Finally it asks the item's
 * listener to rebuild the list.
 */
package com.rallerex.vyprvpn.app.frontend.ui.serverlist;

import android.content.ContentValues;
import android.database.Cursor;
import android.view.View;

import com.rallerex.vyprvpn.app.common.log.AppLog;
import com.rallerex.vyprvpn.app.datamodel.database.VpnDataRepository;
import com.rallerex.vyprvpn.app.datamodel.database.VyprDataProvider;
import com.rallerex.vyprvpn.app.datamodel.server.ServerInfo;

final class FavoriteClickListener implements View.OnClickListener {
  final ServerItem item;

  FavoriteClickListener(ServerItem item) {
    this.item = item;
  }

  @Override
  public void onClick(View v) {
    // The target state is the inverse of the current one; for example, a server not yet a favorite
    // gives true, meaning add.
    boolean isFavorite = !item.favorites.hasServer(item.server);
    VpnDataRepository database = item.favorites;
    ServerInfo server = item.server;
    // Rows are keyed by server.region even though the column is HostName, so the lookup, insert
    // and delete must all use the region.
    Cursor cursor =
        database.context.getContentResolver().query(VyprDataProvider.FAV_SERVERS_URI,
            new String[]{"HostName"}, "HostName=?", new String[]{server.region}, null);
    int count = cursor.getCount();
    cursor.close();

    // Adds only when no row exists and removes only when exactly one exists; any other
    // combination, such as two rows, is logged and nothing changes.
    if (count == 0 && isFavorite) {
      AppLog.debug(
          "Server " + server.hostName + "[" + server.region + "] added to favorites");
      ContentValues values = new ContentValues();
      values.put("HostName", server.region);
      database.context.getContentResolver().insert(VyprDataProvider.FAV_SERVERS_URI, values);
    } else if (count == 1 && !isFavorite) {
      AppLog.debug(
          "Server " + server.hostName + "[" + server.region + "] removed from favorites");
      database.context.getContentResolver().delete(VyprDataProvider.FAV_SERVERS_URI,
          "HostName = ?", new String[]{server.region});
    } else {
      AppLog.verbose("database logger", "incoherent request: set favorite status to "
          + (isFavorite ? "true" : "false") + " while cursor count was: " + count);
    }
    // Refresh runs in every branch, so the list is redrawn even after an incoherent request.
    item.listener.refresh();
  }
}
