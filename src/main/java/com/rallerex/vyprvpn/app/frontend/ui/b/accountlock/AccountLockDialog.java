/*
 * Shows a dialog for a locked account, with title, message and buttons chosen by the
 * SupportRequestType passed to newInstance. The type travels in the fragment arguments and is read
 * back in onCreateDialog. buildDialog then uses it to pick the layout, and onDialogCreated uses it
 * to pick the texts and click listeners. Click handling sits in small listener objects, each built
 * once per dialog with a reference to it, and a receiver for web panel responses is registered
 * through the broadcast registry. showProgress pairs a delayed progress bar with turning off the
 * action button until it is called again with false.
 */
package com.rallerex.vyprvpn.app.frontend.ui.b.accountlock;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.rallerex.vyprvpn.app.common.BroadcastRegistry;
import com.rallerex.vyprvpn.app.common.MessageTypes;
import com.rallerex.vyprvpn.app.common.SupportRequestType;
import com.rallerex.vyprvpn.app.frontend.ui.dialogs.BroadcastDialogFragment;
import com.rallerex.vyprvpn.beta.R;

public final class AccountLockDialog extends BroadcastDialogFragment {
    private SupportRequestType errorType;
    private TextView titleView;
    private TextView errorMessageView;
    private Button okButton;
    private TextView bottomTextView;
    private View cancelButton;
    private Button actionButton;
    private View contentView;
    /**
     * Package-private so ShowProgressRunnable can make it visible; it stays null until
     * onDialogCreated finds it in the custom layout.
     */
    ProgressBar progressBar;
    /**
     * Created once per dialog, so every post made by showProgress schedules this same object.
     */
    Runnable progressRunnable = new ShowProgressRunnable(this);
    /**
     * Like the click listeners below, it is built during field initialization, before any view
     * exists, and it keeps a reference to this dialog.
     */
    private BroadcastReceiver webPanelUriReceiver
            = new WebPanelUriReceiver(this);
    Handler handler;
    /**
     * Click listeners for the OK button, the action button (billing or support), the resend text
     * and the cancel button.
     */
    View.OnClickListener dismissListener = new DismissListener(this);
    View.OnClickListener billingListener = new BillingPanelListener(this);
    View.OnClickListener resendListener = new ResendConfirmationListener(this);
    View.OnClickListener supportListener = new ContactSupportListener(this);
    View.OnClickListener cancelListener = new CloseDialogListener(this);


    /**
     * Stores the error type under "error_message". onCreateDialog reads the same key and casts it
     * back, so the key and the type must stay in step, and a dialog created without these
     * arguments has no type to read.
     */
    public static AccountLockDialog newInstance(SupportRequestType error) {
        AccountLockDialog fragment = new AccountLockDialog();
        Bundle args = new Bundle();
        args.putSerializable("error_message", error);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read before the superclass call because buildDialog and onDialogCreated both branch on
        // errorType and need it set first.
        errorType = (SupportRequestType) getArguments().getSerializable("error_message");
        return super.onCreateDialog(savedInstanceState);
    }


    @Override
    public final void buildDialog(MaterialDialog.Builder builder) {
        // Auto-dismiss is turned off, so closing is left to the dismiss() calls made by the
        // listeners wired in onDialogCreated.
        builder.autoDismiss(false);
        //Set Custom View
        if (errorType == SupportRequestType.AFFIRMATION_NEEDED
                || errorType == SupportRequestType.CONFIRMATION_REQUIRED
                || errorType ==  SupportRequestType.CONTACT_SALES){
            // The three types listed get the single-button layout. CONTACT_SUPPORT, UPDATE_BILLING
            // and any other value fall through to the other layout, whose action button
            // onDialogCreated wires for those two types.
            builder.customView(R.layout.fragment_account_lock_dialog_singlebutton, false);
        }
        else {
            builder.customView(R.layout.fragment_account_lock_dialog, false);
        }
    }

    @Override
    public final void onDialogCreated(MaterialDialog dialog) {

        // Every view is looked up in the custom layout chosen by buildDialog. OK and cancel are
        // wired for every type before the switch adds the type-specific text.
        contentView = dialog.getCustomView();
        bottomTextView = (TextView)contentView.findViewById(R.id.bottomText);
        actionButton = (Button)contentView.findViewById(R.id.action_button);
        progressBar = (ProgressBar)contentView.findViewById(R.id.progressBar);
        titleView = (TextView)contentView.findViewById(R.id.title);
        errorMessageView = (TextView)contentView.findViewById(R.id.error_message);
        okButton = (Button)contentView.findViewById(R.id.ok_button);
        cancelButton = contentView.findViewById(R.id.accountexpiration_cancel_button);

        okButton.setOnClickListener(dismissListener);
        cancelButton.setOnClickListener(cancelListener);

        // Only CONTACT_SUPPORT and UPDATE_BILLING touch actionButton, and both got the two-button
        // layout. The default branch sets nothing, so the layout's own texts stay.
        switch (errorType) {
            case AFFIRMATION_NEEDED:
                titleView.setText(getString(R.string.account_lock_dialog_affirmation_need_title));
                errorMessageView.setText(getString(R.string.account_lock_dialog_affirmation_need_message));
                break;
            case CONFIRMATION_REQUIRED:
                titleView.setText(getString(R.string.account_lock_dialog_confirmation_need_title));
                errorMessageView.setText(getString(R.string.account_lock_dialog_confirmation_need_message));
                // Only CONFIRMATION_REQUIRED shows the bottom text and makes it clickable.
                // Clicking it dismisses the dialog and resends the confirmation email.
                bottomTextView.setVisibility(View.VISIBLE);
                bottomTextView.setText(getString(R.string.confirmaccount_activity_resend_link));

                bottomTextView.setOnClickListener(resendListener);
                break;
            case CONTACT_SALES:
                titleView.setText(getString(R.string.account_lock_dialog_contact_sales_title));
                errorMessageView.setText(getString(R.string.account_lock_dialog_contact_sales_message));
                break;
            case CONTACT_SUPPORT:
                titleView.setText(getString(R.string.account_lock_dialog_contact_support_title));
                errorMessageView.setText(getString(R.string.account_lock_dialog_contact_support_message));
                actionButton.setText(getString(R.string.account_lock_dialog_support_button));
                actionButton.setOnClickListener(supportListener);
                break;
            case UPDATE_BILLING:
                titleView.setText(getString(R.string.account_lock_dialog_update_billing_title));
                errorMessageView.setText(getString(R.string.account_lock_dialog_update_billing_message));
                actionButton.setText(getString(R.string.account_lock_dialog_billing_button));
                actionButton.setOnClickListener(billingListener);
                break;
            default:
                break;
        }

    }

    @Override
    public final void onRegisterReceivers(BroadcastRegistry broadcastRegistry) {
        // Only webPanelUriResponse messages reach this dialog, and they arrive through
        // webPanelUriReceiver.
        broadcastRegistry.register(MessageTypes.webPanelUriResponse, webPanelUriReceiver);
    }

    //region Util Functions
    public void showProgress(boolean show) {
        if (show) {
            progressBar.getIndeterminateDrawable().setColorFilter(
                    getResources().getColor(R.color.create_account_or_login_button_disabled_text),
                    PorterDuff.Mode.SRC_IN);
            // The bar only appears after 1000 ms, so a response that arrives sooner never shows
            // it. A new Handler is made on each call, and WebPanelUriReceiver cancels the pending
            // show through this field.
            handler = new Handler();
            handler.postDelayed(progressRunnable, 1000);

            // With the listener cleared, further taps on the action button do nothing until
            // showProgress(false) sets one again.
            actionButton.setOnClickListener(null);
        } else {
            // INVISIBLE, not GONE, so the bar keeps its space and the layout does not shift.
            progressBar.setVisibility(View.INVISIBLE);

            // Always restores billingListener, which is BillingPanelListener, whatever listener
            // the button had before.
            actionButton.setOnClickListener(billingListener);
        }

    }
//endregion

}
