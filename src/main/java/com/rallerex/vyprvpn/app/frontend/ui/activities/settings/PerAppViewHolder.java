/*
 * Holds the name, state and icon views of one per-app row so that binding can reuse them instead
 * of searching the row again.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.widget.ImageView;
import android.widget.TextView;

final class PerAppViewHolder {

    final PerAppListAdapter adapter;

    PerAppViewHolder(final PerAppListAdapter adapter) {
        this.adapter = adapter;
    }

    public TextView nameView;
    public TextView stateView;
    public ImageView iconView;
}
