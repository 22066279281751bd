/*
 * List adapter for a single-choice dialog. It shows each string of a string-array resource as a
 * radio-button row and checks the row at selectedIndex. Rows come from its own copied list,
 * because count, item and id are overridden instead of using ArrayAdapter storage. Rows are reused
 * through a SingleChoiceViewHolder kept in each view's tag.
 */
package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.rallerex.vyprvpn.beta.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class SingleChoiceAdapter extends ArrayAdapter {

  private List<String> items;
  int selectedIndex;

  public SingleChoiceAdapter(Context context, int displayStringsResourceId, int checkedIndex) {
    super(context, R.layout.item_single_choice_dialog);

    Resources res = context.getResources();
    items = new ArrayList<>(Arrays.asList(res.getStringArray(displayStringsResourceId)));
    selectedIndex = checkedIndex;
  }

  @Override
  public final long getItemId(int position) {
    // The id is simply the position.
    return position;
  }

  @Override
  public final Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public final int getCount() {
    return items.size();
  }

  @Override
  public final View getView(int position, View rowView, ViewGroup parent) {
    SingleChoiceViewHolder holder;

    if (rowView != null) {
      holder = (SingleChoiceViewHolder) rowView.getTag();
    } else {
      // This cast requires the adapter to be built with an Activity context.
      LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
      rowView = inflater.inflate(R.layout.item_single_choice_dialog, parent, false);
      holder = new SingleChoiceViewHolder(rowView);
      rowView.setTag(holder);
    }
    holder.radioButton.setText(items.get(position));
    // Only the row at selectedIndex is checked, and an index outside the list checks none. A
    // change to selectedIndex shows only on rows that get bound again.
    holder.radioButton.setChecked(position == selectedIndex);
    return rowView;
  }
}
