/*
 * Runs when the user confirms quitting. If the do-not-show box is checked, it stores false under
 * quit_the_app_show_dialog. It then finishes the activity the dialog was built with and calls the
 * connection helper's quitApp.
 */
package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

import android.app.Activity;
import android.widget.CheckBox;

import com.afollestad.materialdialogs.MaterialDialog;
import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.beta.R;

final class QuitAppConfirmCallback extends MaterialDialog.ButtonCallback {
	final QuitAppDialog dialog;
    QuitAppConfirmCallback(QuitAppDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPositive(MaterialDialog materialDialog) {
        boolean checked = ((CheckBox) materialDialog.findViewById(R.id.dontshow_checkBox)).isChecked();
        // An unchecked box leaves the stored preference unchanged. The builder's context is later
        // cast to Activity, so the dialog must be built from an activity.
        if (checked) {
            // Record if checkbox was selected.
            VpnApplication.getInstance().appSettings.userPrefs.putBoolean("quit_the_app_show_dialog", false);
        }
        ((Activity) materialDialog.getBuilder().getContext()).finish();
        // Runs after the activity's finish has been requested.
        VpnApplication.getInstance().vpnBusinessThread.connectionHelper.quitApp();
    }
}
