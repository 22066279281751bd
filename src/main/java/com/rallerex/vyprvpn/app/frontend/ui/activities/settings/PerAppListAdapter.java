/*
 * Shows one row per app from a cursor: the app's name, its routing mode as a localized label and
 * its installed icon. newView only inflates the row layout, and bindView fills it in. bindView
 * keeps the child views it looked up in a holder stored as the row's tag, so later binds of a
 * recycled row skip the lookups. The adapter starts with no cursor, so it shows no rows until one
 * is set on it.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.RoutingMode;
import com.rallerex.vyprvpn.beta.R;

public final class PerAppListAdapter extends CursorAdapter {
    private final LayoutInflater inflater;

    public PerAppListAdapter(final Context context) {
        // A null cursor gives a count of zero; this two-argument constructor also turns on
        // auto-requery for a cursor set later.
        super(context, null);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View newView(final Context context, final Cursor cursor,
            final ViewGroup parent) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // without adding it, since the list adds the row itself.
        return inflater.inflate(R.layout.per_app_list_element, parent, false);
    }

    @Override
    public void bindView(final View view, final Context context, final Cursor cursor) {

        PerAppViewHolder holder;
        // A freshly inflated row has no tag yet, so its three child views are looked up once here.
        if (view.getTag() == null) {
            holder = new PerAppViewHolder(this);
            holder.nameView = (TextView) view.findViewById(R.id.per_app_name);
            holder.stateView = (TextView) view.findViewById(R.id.per_app_state_text);
            holder.iconView = (ImageView) view.findViewById(R.id.per_app_icon_image);
        } else {
            holder = (PerAppViewHolder) view.getTag();
        }

        holder.nameView.setText(cursor.getString(cursor.getColumnIndex("appName")));
        // The stored integer is a mode ordinal turned back into a RoutingMode. A mode outside the
        // three cases sets no text, so the state view keeps whatever it last showed.
        final RoutingMode mode = RoutingMode.fromOrdinal(cursor
                .getInt(cursor.getColumnIndex("connectionState")));
        switch (mode) {
            case VPN_PREFERRED:
                holder.stateView
                        .setText(context.getString(R.string.settings_per_app_setting_vpn_preferred));
                break;
            case AUTO_CONNECT:
                holder.stateView.setText(context
                        .getString(R.string.settings_per_app_setting_auto_connect));
                break;
            case BYPASS_VPN:
                holder.stateView.setText(context
                        .getString(R.string.settings_per_app_setting_bypass_vpn));
                break;
        }
        // If the package is no longer installed, the stack trace is printed and the default icon
        // replaces the one a recycled row still shows.
        try {
            holder.iconView.setImageDrawable(VpnApplication.getInstance().getPackageManager()
                    .getApplicationIcon(cursor.getString(cursor.getColumnIndex("packageName"))));
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            holder.iconView.setImageDrawable(VpnApplication.getInstance().getPackageManager().getDefaultActivityIcon());
        }

        // The tag is set only after binding, so the null check above still treats a fresh row as
        // new during this call; later binds then find the holder.
        if (view.getTag() == null) {
            view.setTag(holder);
        }
    }
}
