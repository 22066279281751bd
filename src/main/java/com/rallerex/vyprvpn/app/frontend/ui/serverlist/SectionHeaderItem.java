/*
 * A title row placed between server sections. It has no server and nothing to ping, and it reuses
 * a recycled view whenever that view contains the section text field.
 */
package com.rallerex.vyprvpn.app.frontend.ui.serverlist;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rallerex.vyprvpn.app.datamodel.server.ServerInfo;
import com.rallerex.vyprvpn.beta.R;

public final class SectionHeaderItem implements ServerListItem {
  private final String title;

  public SectionHeaderItem(String title) {
    this.title = title;
  }

  @Override
  public String getPingKey() {
    // Same key the automatic entry uses as its region, marking a row that is not pinged.
    return "No Test";
  }

  @Override
  public ServerInfo getServer() {
    return null;
  }

  @Override
  public View inflateView(LayoutInflater inflater, View convertView) {
    // A recycled server row lacks list_item_section_text, so the lookup returns null and a fresh
    // header is inflated instead.
    if (convertView != null) {
      TextView text = (TextView) convertView.findViewById(R.id.list_item_section_text);
      if (text != null) {
        text.setText(title);
        return convertView;
      }
    }
    View result = inflater.inflate(R.layout.server_list_item_section, null);
    TextView text = (TextView) result.findViewById(R.id.list_item_section_text);
    text.setText(title);
    // The header is disabled and has no click listener, so tapping it does nothing.
    result.setEnabled(false);
    result.setOnClickListener(null);
    return result;
  }

  @Override
  public void resetPing() {}
}
