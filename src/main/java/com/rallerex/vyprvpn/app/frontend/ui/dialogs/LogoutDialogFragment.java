/*
 * Builds a non-cancelable logout confirmation dialog. Its OK button, LogoutPositiveListener,
 * either finishes at once or starts a disconnect and waits. While the dialog is shown, a
 * DisconnectReceiver registered for connection-state updates completes the logout when the
 * disconnect arrives. loggingOut is the flag those classes share to tell whether OK has been
 * pressed.
 */
package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

import android.content.BroadcastReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.rallerex.vyprvpn.app.common.BroadcastRegistry;
import com.rallerex.vyprvpn.app.common.MessageTypes;
import com.rallerex.vyprvpn.beta.R;

/**
 * Shows a dialog to inform the user that a log out procedure has been initiated
 */
public class LogoutDialogFragment extends BroadcastDialogFragment {
    public static final String TAG = LogoutDialogFragment.class.getSimpleName();

    boolean loggingOut;

    ProgressBar progressBar;
    View messageView;

    public static LogoutDialogFragment newInstance() {
        return new LogoutDialogFragment();
    }

    @Override
    public final void buildDialog(MaterialDialog.Builder dialogBuilder) {
        // Reset on each build, so a recreated dialog ignores disconnects until OK is pressed
        // again.
        loggingOut = false;
        // The view references are kept so LogoutPositiveListener can swap the message for the
        // progress bar.
        ViewGroup view = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.logout_dialog, null);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        messageView = view.findViewById(R.id.message);

        // autoDismiss(false) keeps the dialog up after OK, so it can show progress while the
        // disconnect runs.
        dialogBuilder
                .title(R.string.log_out)
                .customView(view, true)
                .positiveText(R.string.btn_ok)
                .negativeText(R.string.btn_cancel)
                .callback(new LogoutPositiveListener(this))
                .limitIconToDefaultSize()
                .autoDismiss(false);
    }

    /**
     * Created at construction, before buildDialog runs, and added in onRegisterReceivers; the
     * registry starts it when the dialog is shown and stops it on dismiss.
     */
    private BroadcastReceiver disconnectReceiver = new DisconnectReceiver(this);

    @Override
    public final void onRegisterReceivers(BroadcastRegistry broadcastRegistry) {
        broadcastRegistry.register(MessageTypes.connectionStateUpdate, disconnectReceiver);
    }

    @Override
    protected final boolean isDialogCancelable() {
        return false;
    }
}
