/*
 * Caches a row's radio button, found once at inflation, so a recycled row skips the lookup.
 */
package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

import android.view.View;
import android.widget.RadioButton;

import com.rallerex.vyprvpn.beta.R;

final class SingleChoiceViewHolder {

  RadioButton radioButton;

  public SingleChoiceViewHolder(View parent) {
    radioButton = (RadioButton) parent.findViewById(R.id.radio_button);
  }
}
