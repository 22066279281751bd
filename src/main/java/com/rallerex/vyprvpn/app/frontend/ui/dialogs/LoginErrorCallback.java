/*
 * Button handler for the login error dialog. Try again starts a background connect and replaces
 * the message and both buttons with the progress bar; the negative button logs off and closes the
 * dialog.
 */
package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

final class LoginErrorCallback extends MaterialDialog.ButtonCallback {
    final LoginErrorDialogFragment fragment;

    LoginErrorCallback(LoginErrorDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPositive(MaterialDialog dialog) {
        VyprBaseDialogFragment.getBusinessThread().connector.connectInBackground();
        fragment.progressBar.setVisibility(View.VISIBLE);
        fragment.messageView.setVisibility(View.GONE);
        // A hidden positive button is the state that LoginErrorDialogFragment.isPositiveHidden
        // reports.
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
    }

    @Override
    public final void onNegative(MaterialDialog dialog) {
        VyprBaseDialogFragment.getBusinessThread().connectionHelper.logOff();
        // The explicit dismiss is needed because the builder sets autoDismiss(false).
        dialog.dismiss();
    }
}
