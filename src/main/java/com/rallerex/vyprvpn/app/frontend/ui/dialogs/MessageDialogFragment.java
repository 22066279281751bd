package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.rallerex.vyprvpn.beta.R;

/**
 * This dialog box is used to show advice or information to the user. It has a title, a message and a positive button
 */
public class MessageDialogFragment extends DialogFragment {

    /**
     * Protected so that subclasses can add to the builder after calling super.onCreateDialog.
     */
    protected MaterialDialog.Builder dialog;

    /** Create an instance using the default values */
    public static MessageDialogFragment newInstance(String message) {
        // A null title is skipped in onCreateDialog, so the dialog shows only the message.
        return newInstance(null, message);
    }

    /** Create an instance using the default positive value */
    public static MessageDialogFragment newInstance(String title, String message) {
        MessageDialogFragment dialog = new MessageDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = getArguments().getString("title");
        String message = getArguments().getString("message");

        dialog = VyprDialogBuilder.createBuilder(getActivity())
                .positiveText(R.string.simple_dialog_ok)
                .limitIconToDefaultSize();

        // A null title or message is simply left out rather than shown empty.
        if (title != null) {
            dialog.title(title);
        }
        if (message != null) {
            dialog.content(message);
        }

        return dialog.build();
    }
}
