/*
 * Handles a tap on a server row: it saves the choice in app settings, starts a connection from the
 * in-app UI, and then finishes the hosting activity.
 */
package com.rallerex.vyprvpn.app.frontend.ui.serverlist;

import android.view.View;

import com.rallerex.vyprvpn.app.common.ConnectOrigin;
import com.rallerex.vyprvpn.app.datamodel.database.AppSettings;
import com.rallerex.vyprvpn.app.datamodel.server.ServerInfo;
import com.rallerex.vyprvpn.app.frontend.ui.VyprActivity;
import com.rallerex.vyprvpn.app.service.account2.VpnBusinessThread;
import com.rallerex.vyprvpn.beta.R;

final class ServerItemClickListener implements View.OnClickListener {
  final ServerItem item;

  ServerItemClickListener(ServerItem item) {
    this.item = item;
  }

  @Override
  public void onClick(View v) {
    ServerInfo info = item.server;
    if (info != null) {
      // The automatic entry is recognized by its localized display name, the same name
      // createFastestServer assigns.
      if (info.name.equals(item.context.getString(R.string.fastestserver_fastest_server))) {
        AppSettings.getInstance(item.context).setFastestServerSelected(true);
      } else {
        // A specific choice both clears the fastest flag and stores the target, which the
        // strategies read back on their next populate.
        AppSettings.getInstance(item.context).setFastestServerSelected(false);
        AppSettings.getInstance(item.context).setTargetedServer(info);
      }
      VpnBusinessThread businessThread = VpnBusinessThread.getInstance(item.context);
      // The connection starts with the settings just saved; afterwards the item's context is cast
      // to VyprActivity, so rows must be built with such an activity.
      businessThread.connectionHelper.connect(ConnectOrigin.UI_IN_APP);
      ((VyprActivity) item.context).finish();
    }
  }
}
