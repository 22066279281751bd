package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.view.View;
import android.widget.AdapterView;

import com.rallerex.vyprvpn.app.common.RoutingMode;
import com.rallerex.vyprvpn.app.frontend.ui.dialogs.PerAppSettingsDialog;

final class PerAppItemClickListener implements AdapterView.OnItemClickListener {

    final SettingsPerAppActivity activity;

    PerAppItemClickListener(SettingsPerAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Taps are ignored while no cursor is loaded.
        if (activity.cursor != null) {
            // The list position is used directly as the cursor row, so the adapter must show rows
            // in cursor order. connectionState is read back as a RoutingMode ordinal.
            activity.cursor.moveToPosition(position);
            PerAppSettingsDialog.newInstance(
                    activity.cursor.getString(activity.cursor.getColumnIndex("appName")),
                    activity.cursor.getString(activity.cursor.getColumnIndex("packageName")),
                    RoutingMode.fromOrdinal(activity.cursor.getInt(activity.cursor.getColumnIndex("connectionState")))
            ).show(activity.getSupportFragmentManager(), "PerAppChangeSettingDialog");
        }
    }

}
