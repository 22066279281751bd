/*
 * Editor listener that submits the form by clicking the login button when the Enter key or the
 * Done action fires.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.login;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SubmitOnEnterListener implements TextView.OnEditorActionListener {

    final CreateAccountOrLoginActivity activity;

    SubmitOnEnterListener(CreateAccountOrLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        // check for enter key or the "done" action
        if ((keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                || actionId == EditorInfo.IME_ACTION_DONE) {
            // Also reached for the Done action when keyEvent is null, which happens when the
            // action was not triggered by an Enter key.
            activity.loginButton.performClick(); // perform "submit" when keyboard enter pressed
        }
        // Returning false leaves the action unconsumed, so the editor's default handling for the
        // action still runs after the click.
        return false;
    }
}
