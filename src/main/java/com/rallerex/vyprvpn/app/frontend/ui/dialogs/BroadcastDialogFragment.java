package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.afollestad.materialdialogs.MaterialDialog;
import com.rallerex.vyprvpn.app.common.BroadcastRegistry;

/**
 * Base definition for a dialog box that needs to use broadcast messages
 */
public abstract class BroadcastDialogFragment extends VyprBaseDialogFragment {

    protected MaterialDialog dialog;
    protected BroadcastRegistry broadcastRegistry;

    /**
     * Order matters. The subclass builds first, then the show hook is attached. The dialog field
     * is assigned before onDialogCreated uses it, and receivers are registered last; they only
     * start listening once the dialog is shown.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Made here, where the activity exists; before attach getActivity() is null.
        broadcastRegistry = new BroadcastRegistry(activity);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialDialog.Builder dialogBuilder = VyprDialogBuilder.createBuilder(getActivity());

        buildDialog(dialogBuilder);

        dialogBuilder.showListener(new BroadcastOnShowListener(this));

        dialog = dialogBuilder.build();

        setCancelable(isDialogCancelable());

        onDialogCreated(dialog);

        onRegisterReceivers(broadcastRegistry);

        return dialog;
    }

    protected abstract void buildDialog(MaterialDialog.Builder dialogBuilder);

    protected void onRegisterReceivers(BroadcastRegistry broadcastRegistry) {
    }

    /**
     * Stops every receiver on dismiss, pairing with registerAll in BroadcastOnShowListener, and
     * lets the base class remove the fragment.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        broadcastRegistry.unregisterAll();
    }

    public void onDialogCreated(MaterialDialog dialog) {
    }

}
