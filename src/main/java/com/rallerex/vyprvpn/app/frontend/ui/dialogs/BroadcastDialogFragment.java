package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.afollestad.materialdialogs.f;
import com.afollestad.materialdialogs.k;
import com.rallerex.vyprvpn.app.common.BroadcastRegistry;

/**
 * Base definition for a dialog box that needs to use broadcast messages
 */
public abstract class BroadcastDialogFragment extends VyprBaseDialogFragment {

    protected f dialog;
    protected BroadcastRegistry broadcastManager = new BroadcastRegistry(getActivity());

    /**
     * Order matters. The subclass builds first, then the show hook is attached. The dialog field
     * is assigned before onDialogCreated uses it, and receivers are registered last; they only
     * start listening once the dialog is shown.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        k dialogBuilder = VyprDialogBuilder.createBuilder(getActivity());

        buildDialog(dialogBuilder);

        dialogBuilder.a(new BroadcastOnShowListener(this));

        dialog = dialogBuilder.h();

        setCancelable(isDialogCancelable());

        onDialogCreated(dialog);

        onRegisterReceivers(broadcastManager);

        return dialog;
    }

    public abstract void buildDialog(k dialogBuilder);

    public void onRegisterReceivers(BroadcastRegistry broadcastManager) {
    }

    /**
     * Stops every receiver on dismiss, pairing with registerAll in BroadcastOnShowListener.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        broadcastManager.unregisterAll();
    }

    public void onDialogCreated(f dialog) {
    }

}
