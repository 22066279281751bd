/*
 * Fills rows from the wifi_network_item layout with a list of network entries and turns each row's
 * remove button into an add button. The button's listener gets this adapter, the row's name view
 * and its position. It then uses the query handler and list fields below to insert the network and
 * remove the row.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.rallerex.vyprvpn.beta.R;

import java.util.List;

public final class KnownNetworksAdapter extends SimpleAdapter {

    /**
     * Package-private so the row listener can start inserts and edit the backing list directly.
     */
    AsyncQueryHandler queryHandler;
    List networks;

    public KnownNetworksAdapter(final Context context, final List networks,
            final String[] from, final int[] to,
            final AsyncQueryHandler queryHandler) {
        super(context, networks, R.layout.wifi_network_item, from, to);

        this.queryHandler = queryHandler;
        this.networks = networks;
    }

    @Override
    public boolean isEmpty() {
        // Never reporting empty stops a list view from swapping in its empty view, even when the
        // list has no entries.
        return false;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final View view = super.getView(position, convertView, parent);

        final ImageButton button = (ImageButton) view.findViewById(R.id.removeButton);
        button.setImageResource(R.drawable.vyprandroid_misc_add);

        final TextView name = (TextView) view.findViewById(R.id.textViewName);
        // A new listener is set on every bind, so a recycled row never keeps the position of the
        // item it showed before.
        button.setOnClickListener(new KnownNetworkAddClickListener(this, name, position));
        return view;
    }
}
