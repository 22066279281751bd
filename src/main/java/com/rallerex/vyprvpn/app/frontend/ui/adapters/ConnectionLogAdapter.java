/*
 * List adapter that turns each ConnectionEntry in entries into one TextView row, using the entry's
 * own format method. Every row uses one text colour, and setTextColor changes it for all rows at
 * once.
 */
package com.rallerex.vyprvpn.app.frontend.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallerex.vyprvpn.app.common.log.ConnectionEntry;
import com.rallerex.vyprvpn.beta.R;

import java.util.ArrayList;

/**
 * Shows connection log entries, one formatted line each, in the given text colour.
 */
public final class ConnectionLogAdapter extends BaseAdapter {

    /**
     * The ConnectionEntry rows shown, replaced as a whole by LogLoadTask.
     */
    public ArrayList entries = new ArrayList();

    private final LayoutInflater inflater;
    private int textColor;

    public ConnectionLogAdapter(Context context, int textColor) {
        inflater = LayoutInflater.from(context);
        this.textColor = textColor;
    }

    public void setTextColor(int color) {
        textColor = color;
        // Redraws the visible rows so they pick up the new colour at once.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows and the item methods are never
        // asked for a position.
        return entries == null ? 0 : entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given; the cast needs a TextView as the root of the
        // row layout.
        TextView view = (TextView) (convertView != null ? convertView
                : inflater.inflate(R.layout.connection_log_item, parent, false));
        view.setText(((ConnectionEntry) entries.get(position)).format());
        view.setTextColor(textColor);
        return view;
    }
}
