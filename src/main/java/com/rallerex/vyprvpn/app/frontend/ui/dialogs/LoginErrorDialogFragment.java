/*
 * Builds a non-cancelable login error dialog from a custom layout that holds a message and a
 * progress bar, and LoginErrorCallback toggles those views. As a BroadcastDialogFragment it
 * inherits the build, cancelable and receiver steps from its parent. It registers no receivers of
 * its own.
 */
package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rallerex.vyprvpn.beta.R;

/**
 * Shows a dialog to inform the user that he needs to log in to proceed
 */
public final class LoginErrorDialogFragment extends BroadcastDialogFragment {
    ProgressBar progressBar;
    View messageView;

    public static LoginErrorDialogFragment newInstance() {
        return new LoginErrorDialogFragment();
    }

    @Override
    public final void buildDialog(MaterialDialog.Builder dialogBuilder) {
        // Inflated with a null parent because the builder places the view in the dialog; the view
        // references are kept for LoginErrorCallback.
        ViewGroup view = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.login_dialog, null);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        messageView = view.findViewById(R.id.message);

        // autoDismiss(false) keeps the dialog open after a button press, so try again can show
        // progress in place; only the negative path dismisses it.
        dialogBuilder
                .title(R.string.login_error_dialog_title)
                .customView(view, true)
                .positiveText(R.string.login_error_dialog_try_again)
                .negativeText(R.string.login_error_dialog_login)
                .callback(new LoginErrorCallback(this))
                .limitIconToDefaultSize()
                .autoDismiss(false);
    }

    /**
     * Returns true only for a non-null dialog whose positive button is GONE, which is the case
     * after try again has been pressed. A null dialog gives false.
     */
    public static boolean isPositiveHidden(MaterialDialog dialog) {
        if (dialog != null && dialog.getActionButton(DialogAction.POSITIVE).getVisibility() == View.GONE) {
            return true;
        }
        return false;
    }

    @Override
    protected final boolean isDialogCancelable() {
        // Read by BroadcastDialogFragment.onCreateDialog and passed to setCancelable, so back and
        // outside taps do not close the dialog.
        return false;
    }
}
