/*
 * Cursor adapter for the trusted Wi-Fi list. The base class binds the given columns to the given
 * views, and bindView adds a remove button to each row that deletes the row through the
 * AsyncQueryHandler passed in.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SimpleCursorAdapter;

import com.rallerex.vyprvpn.beta.R;

public final class WifiNetworkCursorAdapter extends SimpleCursorAdapter {
  public WifiNetworkCursorAdapter(Context context, String[] displayFields, int[] displayViews,
      AsyncQueryHandler handler) {
    // Starts with no cursor, so the list stays empty until a cursor is swapped in; flag 0 turns
    // off automatic requery.
    super(context, R.layout.wifi_network_item, null, displayFields, displayViews, 0);

    queryHandler = handler;
  }

  AsyncQueryHandler queryHandler;

  @Override public final void bindView(View view, Context context, Cursor cursor) {
    super.bindView(view, context, cursor);

    ImageButton removeButton = (ImageButton) view.findViewById(R.id.removeButton);
    removeButton.setImageResource(R.drawable.vyprandroid_misc_remove);

    // Rows are recycled, so the listener is replaced on every bind to carry the _ID of the row now
    // shown.
    final long networkId = cursor.getLong(cursor.getColumnIndex(BaseColumns._ID));

    removeButton.setOnClickListener(new NetworkDeleteClickListener(this, networkId));
  }
}
