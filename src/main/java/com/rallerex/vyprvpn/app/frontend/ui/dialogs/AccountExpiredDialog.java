/*
 * Dialog that shows an account notice with OK, cancel and upgrade buttons and runs the upgrade
 * request round trip. An upgrade tap calls setLoading(true), which detaches all three listeners
 * and posts ShowProgressRunnable to show a spinner after one second. The answer reaches
 * UpgradeResultReceiver, which is registered here; it restores the buttons, cancels the pending
 * spinner and dismisses the dialog. Views are looked up in onDialogCreated, so setLoading and
 * replaceWithUpgradeButton need that method to have run first.
 */
package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

import android.content.BroadcastReceiver;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.rallerex.vyprvpn.app.common.BroadcastRegistry;
import com.rallerex.vyprvpn.app.common.MessageTypes;
import com.rallerex.vyprvpn.beta.R;

public class AccountExpiredDialog extends BroadcastDialogFragment {

    /**
     * Stays null until the first setLoading(true), which is why the result receiver checks it
     * before removing callbacks.
     */
    Handler handler;

    protected View rootView;
    protected ProgressBar progressBar;
    protected Button okButton;
    protected Button upgradeButton;
    protected View cancelButton;
    protected TextView spaceUsedView;
    protected TextView messageView;

    /**
     * A single instance, so the object posted in setLoading can later be removed by
     * removeCallbacks.
     */
    Runnable showProgressRunnable = new ShowProgressRunnable(this);

    @Override
    protected final void buildDialog(MaterialDialog.Builder dialogBuilder) {
        // With autoDismiss off, the dialog closes only through the explicit dismiss calls in the
        // listeners and the result receiver.
        dialogBuilder.customView(R.layout.fragment_nonrecurring_account_expired, false).autoDismiss(false);
    }

    @Override
    public void onDialogCreated(MaterialDialog materialDialog) {

        rootView = materialDialog.getCustomView();

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable()
                .setColorFilter(getResources().getColor(R.color.create_account_or_login_button_disabled_text),
                        PorterDuff.Mode.SRC_IN);

        // OK button
        okButton = (Button) rootView.findViewById(R.id.accountexpiration_dialog_ok_button);
        okButton.setOnClickListener(okClickListener);

        // Upgrade button
        upgradeButton = (Button) rootView.findViewById(R.id.accountexpiration_dialog_upgrage_button);
        upgradeButton.setOnClickListener(upgradeClickListener);

        cancelButton = rootView.findViewById(R.id.accountexpiration_cancel_button);
        cancelButton.setOnClickListener(cancelClickListener);

        spaceUsedView = (TextView) rootView.findViewById(R.id.accountexpiration_dialog_space_used);
        messageView = (TextView) rootView.findViewById(R.id.accountexpiration_dialog_message);
    }

    public final void setLoading(boolean loading) {
        if (loading) {
            handler = new Handler();
            // The spinner appears only if the wait lasts one second. A result that arrives sooner
            // removes this runnable first, so no spinner is shown.
            handler.postDelayed(showProgressRunnable, 1000);
            // Detaching the listeners stops another tap from sending a second request or closing
            // the dialog mid-request.
            upgradeButton.setOnClickListener(null);
            okButton.setOnClickListener(null);
            cancelButton.setOnClickListener(null);

        } else {
            // Restores the white text that ShowProgressRunnable turned to the clear colour, and
            // reattaches the same listener instances.
            progressBar.setVisibility(View.INVISIBLE);
            upgradeButton.setTextColor(getResources().getColor(R.color.white));
            upgradeButton.setOnClickListener(upgradeClickListener);
            okButton.setOnClickListener(okClickListener);
            cancelButton.setOnClickListener(cancelClickListener);
        }
    }

    View.OnClickListener upgradeClickListener = new UpgradeClickListener(this);
    View.OnClickListener okClickListener = new OkClickListener(this);
    View.OnClickListener cancelClickListener = new CancelClickListener(this);

    private BroadcastReceiver upgradeResultReceiver = new UpgradeResultReceiver(this);

    @Override
    protected final void onRegisterReceivers(BroadcastRegistry broadcastRegistry) {
        broadcastRegistry.register(MessageTypes.webPanelUpgradeToUnlimitedResponse, upgradeResultReceiver);
    }

    /**
     * Replaces the button frame's contents with the upgrade button layout. It rebinds
     * upgradeButton and progressBar so that later loading steps act on the new views. okButton and
     * cancelButton keep their earlier references.
     */
    protected final void replaceWithUpgradeButton() {
        FrameLayout buttonFrame = (FrameLayout) rootView.findViewById(R.id.accountexpiration_dialog_button_frame);
        buttonFrame.removeAllViews();
        View button = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_upgrade_button, null);
        buttonFrame.addView(button);
        upgradeButton = (Button) button.findViewById(R.id.accountexpiration_dialog_upgrage_button);
        upgradeButton.setOnClickListener(upgradeClickListener);
        progressBar = (ProgressBar) button.findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable()
                .setColorFilter(getResources().getColor(R.color.create_account_or_login_button_disabled_text),
                        PorterDuff.Mode.SRC_IN);
    }
}
