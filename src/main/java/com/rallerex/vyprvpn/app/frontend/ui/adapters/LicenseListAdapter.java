/*
 * Expandable list adapter that reads component names and notices from two string array resources.
 * Each name is a group row, and its notice is the only child row under it. Both arrays are indexed
 * by the group position, so the nth name always pairs with the nth notice.
 */
package com.rallerex.vyprvpn.app.frontend.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.rallerex.vyprvpn.beta.R;

/**
 * Lists the open source components, one group each, with the component's licence notice as the
 * group's only child. Names and notices come from two arrays of the same length.
 */
public final class LicenseListAdapter extends BaseExpandableListAdapter {

    private final LayoutInflater inflater;
    private final String[] names;
    /**
     * Read only by group position; if this array is shorter than names, expanding a group past its
     * end throws.
     */
    private final String[] notices;

    public LicenseListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        names = context.getResources().getStringArray(R.array.settings_license_names);
        notices = context.getResources().getStringArray(R.array.settings_license_notices);
    }

    @Override
    public int getGroupCount() {
        return names.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child, the notice, so childPosition is always 0 in the calls
        // below.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return names[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return notices[groupPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are unique only within a group, which is enough because each group has a
        // single child.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions in arrays that never change after construction, so they stay stable.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Uses the platform's simple list layouts, whose text view has the id text1.
        View view = convertView != null ? convertView
                : inflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(names[groupPosition]);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        View view = convertView != null ? convertView
                : inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(notices[groupPosition]);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Notice rows are for display only and cannot be selected.
        return false;
    }
}
