/*
 * Watches the per-app search field. After each edit it swaps the trailing icon and its click
 * handler: a remove icon with searchClickListener while there is text, and a speech icon with
 * voiceClickListener while the field is empty. It then stores the query and restarts the list
 * loader.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.rallerex.vyprvpn.beta.R;

final class SearchTextWatcher implements TextWatcher {

    final SettingsPerAppActivity activity;

    SearchTextWatcher(SettingsPerAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Do nothing
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Do nothing
    }

    @Override
    public final void afterTextChanged(Editable s) {

        // Switch search button to clear button if there's text
        if (s.toString().length() > 0) {
            activity.voiceIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.vyprandroid_misc_remove));
            activity.voiceIcon.setOnClickListener(activity.searchClickListener);
        } else {
            activity.voiceIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.vyprandroid_misc_speech));
            activity.voiceIcon.setOnClickListener(activity.voiceClickListener);
        }
        // An empty field leaves searchQuery null rather than "", and the loader is restarted on
        // every edit, including the one that clears the field.
        activity.searchQuery = !TextUtils.isEmpty(s.toString()) ? s.toString() : null;
        activity.restartOrInitLoader(activity);
    }

}
