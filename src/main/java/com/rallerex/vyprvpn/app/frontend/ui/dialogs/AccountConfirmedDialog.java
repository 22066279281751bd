package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.beta.R;

/** Dialog box that tells the user that their account has been confirmed */
public final class AccountConfirmedDialog extends MessageDialogFragment {

    VyprAlertCallbackListener callback;

    /** Creates an instance using the default values */
    public static AccountConfirmedDialog newInstance() {
        // The null title is skipped by MessageDialogFragment. The strings are resolved once here
        // and stored in the arguments, so a recreated dialog keeps the same text.
        return newInstance(null, VpnApplication.getInstance().getString(R.string.account_confirmed_dialog_message),
                VpnApplication.getInstance().getString(R.string.account_confirmed_dialog_log_in),
                VpnApplication.getInstance().getString(R.string.account_confirmed_dialog_cancel));

    }

    /** Creates an instance of the dialog with the expected parameters */
    public static AccountConfirmedDialog newInstance(String title, String message, String positive, String negative) {
        AccountConfirmedDialog dialog = new AccountConfirmedDialog();
        Bundle arguments = new Bundle();
        // These keys must match the ones MessageDialogFragment reads, because super.onCreateDialog
        // takes title and message from them.
        arguments.putString("title", title);
        arguments.putString("message", message);
        arguments.putString("positive", positive);
        arguments.putString("negative", negative);
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            VyprCallbackActivity vyprActivity = (VyprCallbackActivity) getActivity();
            // A null return passes both casts and leaves callback null, which fails later on the
            // first button click.
            callback = (VyprAlertCallbackListener) vyprActivity.getDialogsCallbacks(getTag());
        }catch (ClassCastException e){
            throw new ClassCastException(activity.toString()
                    + " must implement VyprDialogHelper.VyprCallbackActivity that returns a "
                    + "VyprAlertCallbackListener in the getDialogsCallbacks function");
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        String positive = getArguments().getString("positive", null);
        String negative = getArguments().getString("negative", null);

        // Must run before the chain below, because it assigns the dialog field. The Dialog that
        // super returns is discarded, and this method returns what dialog.build() yields instead.
        super.onCreateDialog(savedInstanceState);

        dialog.positiveText(positive).negativeText(negative).callback(new ConfirmButtonListener(this));
        return dialog.build();
    }
}
