/*
 * Asks the user to enter the password again and shows one of three panels at a time: the entry
 * field, the progress bar or the warning text. onCreateDialog reads shownOutsideApp from the
 * arguments before it delegates to the superclass, and buildDialog uses that flag to choose the
 * second button. onDialogCreated looks up the three views and starts on the entry panel.
 * onRegisterReceivers subscribes the two auth receivers. Listeners, callbacks and receivers reach
 * back through the package-level fields and the static helpers updatePanel and hideKeyboard.
 */
package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.MDButton;
import com.rallerex.vyprvpn.app.common.BroadcastRegistry;
import com.rallerex.vyprvpn.app.common.MessageTypes;
import com.rallerex.vyprvpn.beta.R;

/**
 * Dialog asking the user to enter the password again.
 **/
public final class PasswordRequestDialog extends BroadcastDialogFragment {

    /**
     * Assigned in onDialogCreated and null before then. showPanel and hideKeyboard use it, so they
     * must not run earlier.
     */
    EditText passwordEditText;
    TextView warningText;

    private ProgressBar progressBar;
    /**
     * Stays false unless the arguments carry true. It chooses between the dismiss and log-out
     * second button.
     */
    private boolean shownOutsideApp;

    /**
     * Created with the fragment and registered in onRegisterReceivers for the userAuthSuccess and
     * userAuthFailure messages.
     */
    private BroadcastReceiver authSuccessReceiver = new AuthSuccessReceiver(this);
    private BroadcastReceiver authFailureReceiver = new AuthFailureReceiver(this);

    /**
     * Recreated on each onCreateDialog and bound to the looper of the thread running it, which is
     * the main thread for fragment callbacks.
     */
    Handler handler;

    // Used by the dialog's listeners and receivers.
    static void updatePanel(PasswordRequestDialog dialog, int panel) {
        // Static bridge so code outside this class can switch panels while showPanel stays
        // private.
        dialog.showPanel(panel);
    }

    /**
     * The dialog must still be attached to an activity.
     */
    static void hideKeyboard(PasswordRequestDialog dialog) {
        ((InputMethodManager) dialog.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(dialog.passwordEditText.getWindowToken(), 0);
    }

    /**
     * The flag goes into the arguments bundle, so it survives fragment recreation and
     * onCreateDialog reads it back.
     */
    public static PasswordRequestDialog newInstance(final boolean shownOutsideApp) {
        PasswordRequestDialog dialog = new PasswordRequestDialog();
        Bundle args = new Bundle();
        args.putBoolean("ShownOutsideApp", shownOutsideApp);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        handler = new Handler();
        // Without arguments, shownOutsideApp keeps its current value, which is false on a new
        // instance, and the log-out button is used.
        if (getArguments() != null) {
            shownOutsideApp = getArguments().getBoolean("ShownOutsideApp", false);
        }
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void buildDialog(MaterialDialog.Builder builder) {
        // autoDismiss(false) means a button press does not close the dialog by itself. The
        // positive button's click handling is replaced in onDialogCreated.
        builder.customView(R.layout.request_password_dialog_layout, false).autoDismiss(false)
                .limitIconToDefaultSize().title(R.string.app_name).alwaysCallSingleChoiceCallback()
                .positiveText(R.string.request_password_dialog_enter_button)
                .cancelListener(new PasswordRequestCancelListener(this)).keyListener(new PasswordRequestKeyListener(this));

        // Outside the app the second action uses the dismiss label and DismissPasswordCallback.
        // Inside it uses log-out and LogOffCallback.
        if (shownOutsideApp) {
            builder.negativeText(R.string.request_password_dialog_dismiss).callback(new DismissPasswordCallback(this));
        } else {
            builder.negativeText(R.string.log_out).callback(new LogOffCallback(this));
        }
    }

    @Override
    public void onDialogCreated(MaterialDialog dialog) {
        View view = dialog.getCustomView();
        passwordEditText = (EditText) view.findViewById(R.id.request_password_edit_text);
        progressBar = (ProgressBar) view.findViewById(R.id.request_password_progress_bar);
        warningText = (TextView) view.findViewById(R.id.request_password_warning_text);
        // The three lookups above must come first, because showPanel sets the visibility of all
        // three views.
        showPanel(PanelStateConstants.PASSWORD_ENTRY);

        // Sizes the window to wrap its content in both directions.
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Replacing the button's click listener sends positive taps to PasswordSubmitClickListener
        // instead of the builder's callback.
        MDButton positiveButton = (MDButton) dialog.getActionButton(DialogAction.POSITIVE);
        positiveButton.setOnClickListener(new PasswordSubmitClickListener(this));
        positiveButton.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
    }

    @Override
    public void onRegisterReceivers(BroadcastRegistry broadcastRegistry) {
        broadcastRegistry.register(MessageTypes.userAuthSuccess, authSuccessReceiver);
        broadcastRegistry.register(MessageTypes.userAuthFailure, authFailureReceiver);
    }

    @Override
    protected boolean isDialogCancelable() {
        return false;
    }

    private void showPanel(int panel) {
        // panel is 1-based: the value 1 reads ordinals[0], and 0 or a value past the table length
        // throws ArrayIndexOutOfBoundsException. Case 1 shows the entry field, 2 the progress bar
        // and 3 the warning, and any other mapped value leaves the views unchanged. Hidden views
        // use INVISIBLE rather than GONE, so they keep their space and the dialog does not resize
        // between panels.
        switch (PanelStateSwitchMap.ordinals[panel - 1]) {
            case 1:
                passwordEditText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                warningText.setVisibility(View.INVISIBLE);
                break;
            case 2:
                passwordEditText.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                warningText.setVisibility(View.INVISIBLE);
                break;
            case 3:
                passwordEditText.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                warningText.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
