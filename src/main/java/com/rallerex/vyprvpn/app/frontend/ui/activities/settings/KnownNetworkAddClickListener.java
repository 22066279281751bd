/*
 * On click, adds the network name shown in one list row to the trusted Wi-Fi table, then drops
 * that row from the adapter's list and redraws it. Nothing happens unless the repository reports
 * the name as available.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.content.ContentValues;
import android.view.View;
import android.widget.TextView;

import com.rallerex.vyprvpn.app.datamodel.database.VyprDataProvider;

final class KnownNetworkAddClickListener implements View.OnClickListener {
    final private KnownNetworksAdapter adapter;
    final private TextView nameView;
    final private int position;

    KnownNetworkAddClickListener(KnownNetworksAdapter adapter,TextView nameView,int position){
        this.adapter = adapter;
        this.nameView = nameView;
        this.position = position;
    }

    @Override
    public void onClick(final View view) {
        if (SettingsAddKnownNetworksActivity
                .getRepository()
                .isSsidAvailable(nameView.getText().toString())) {
            final ContentValues values = new ContentValues();
            values.put("ssid", nameView.getText().toString());

            // The insert runs asynchronously with token -1 and no cookie, so the row disappears
            // before the insert has finished.
            adapter.queryHandler.startInsert(-1, null, VyprDataProvider.WIFI_TRUSTED_URI,
                    values);
            // With three rows and position 1, the entry that was at index 2 moves to index 1;
            // notifyDataSetChanged rebinds the rows, giving each a new listener with its current
            // position.
            adapter.networks.remove(position);
            adapter.notifyDataSetChanged();
        }
    }
}
