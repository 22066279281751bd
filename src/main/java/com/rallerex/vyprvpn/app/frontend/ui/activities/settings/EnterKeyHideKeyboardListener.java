/*
 * Hides the soft keyboard when Enter reaches a view on the per-app settings screen, and leaves the
 * key event unconsumed.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class EnterKeyHideKeyboardListener implements View.OnKeyListener {

    final SettingsPerAppActivity activity;

    EnterKeyHideKeyboardListener(SettingsPerAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // onKey is called for both key-down and key-up, so the hide request can run twice for one
        // press of Enter.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            //hide the keyboard
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        // Returning false lets the view and any other handlers still process the Enter key as they
        // normally would.
        return false;
    }

}
