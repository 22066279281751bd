/*
 * Feeds the flattened server rows to an Android list view, letting each row build its own view.
 */
package com.rallerex.vyprvpn.app.frontend.ui.serverlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Adapter class for Server list.
 */
public final class ServerListAdapter extends ArrayAdapter<ServerListItem> {
  private LayoutInflater inflater;

  public List<ServerListItem> items;

  public ServerListAdapter(Context context, List<ServerListItem> objects) {
    super(context, 0, objects);
    // getView and resetPings read this reference, so it must hold the same rows, in the same
    // order, as the superclass.
    items = objects;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  public void setItems(List<ServerListItem> newItems) {
    items = newItems;
    clear();
    addAll(newItems);
    // Because getView indexes into items, the field is replaced before notifying, so redraws use
    // the new rows.
    notifyDataSetChanged();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ServerListItem item = items.get(position);
    return item.inflateView(inflater, convertView);
  }

  public void resetPings() {
    for (ServerListItem item : items) {
      // Each server row returns to the unmeasured ping value, so its next view is inflated without
      // the ping column.
      item.resetPing();
    }
    notifyDataSetChanged();
  }
}
