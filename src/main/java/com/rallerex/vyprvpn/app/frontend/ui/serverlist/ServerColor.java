/*
 * Ping colors for server rows; each holds a color resource id that ServerItem resolves through its
 * context's resources.
 */
package com.rallerex.vyprvpn.app.frontend.ui.serverlist;

import com.rallerex.vyprvpn.beta.R;

public enum ServerColor {
  GREEN(R.color.server_select_green),
  YELLOW(R.color.server_select_yellow),
  RED(R.color.server_select_red),
  BLUE(R.color.server_select_blue);

  final int colorResId;

  ServerColor(int colorResId) {
    this.colorResId = colorResId;
  }
}
