package com.rallerex.vyprvpn.app.frontend.ui.activities;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.beta.R;

/**
 * Abstract class that is the parent class
 * to all activities with the contact support form.
 * This activity takes care of the submit button
 * and its progress spinner, and common logic.
 * It also checks if the log check boxes
 * should be unclickable, depending on whether
 * connection logging is enabled.
 */
public abstract class CheckboxContactActivity extends BaseContactActivity {
    /**
     * The check box for whether or not to include
     * a log of connection details.
     */
    CheckBox connectionLogCheckBox;
    /**
     * The check box for whether or not to include
     * a log of activity in the application.
     */
    CheckBox applicationLogCheckBox;
    private Button submitButton;
    private ProgressBar progressBar;
    private String subject;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        // These lookups come after super.onCreate, so the layout must already be set by the time
        // they run.
        submitButton = (Button) findViewById(R.id.submit_button);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // setting the spinner color
        progressBar.getIndeterminateDrawable().setColorFilter(
                getResources().getColor(R.color.create_account_or_login_button_disabled_text),
                android.graphics.PorterDuff.Mode.MULTIPLY);
    }

    @Override
    protected void initViews() {
        connectionLogCheckBox = (CheckBox) findViewById(R.id.include_connection_log_checkbox);
        applicationLogCheckBox = (CheckBox) findViewById(R.id.include_application_log_checkbox);
    }

    /**
     * Final and empty, so no contact screen can add behaviour to this hook.
     */
    @Override
    public final void applyPortraitLock() {
        // intentionally empty
    }

    @Override
    protected final boolean canSubmit() {
        // Submitting also needs a typed message (null or empty blocks it), on top of the parent's
        // checks.
        return !TextUtils.isEmpty(getMessage()) && super.canSubmit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so a logging setting changed on another screen applies on
        // return. It also resets both boxes, discarding the user's earlier choices. With logging
        // off, both are unchecked, locked and dimmed, so a report sends false for both logs.
        if (!VpnApplication.getInstance().appSettings.isConnectionLoggingEnabled()) {
            connectionLogCheckBox.setChecked(false);
            connectionLogCheckBox.setEnabled(false);
            connectionLogCheckBox.setAlpha(0.5f);
            applicationLogCheckBox.setChecked(false);
            applicationLogCheckBox.setEnabled(false);
            applicationLogCheckBox.setAlpha(0.5f);
        } else {
            connectionLogCheckBox.setChecked(true);
            connectionLogCheckBox.setEnabled(true);
            connectionLogCheckBox.setAlpha(1);
            applicationLogCheckBox.setChecked(true);
            applicationLogCheckBox.setEnabled(true);
            applicationLogCheckBox.setAlpha(1);
        }
    }

    /**
     * Sets the subject to the contact support one and shows the given
     * text on the submit button.
     *
     * @param resId Text for the submit button.
     */
    public final void setSubmitText(int resId) {
        // Each call also resets the subject to the contact support string.
        subject = getString(R.string.contact_support);
        submitButton.setText(resId);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Sets loading state.
     *
     * @param isLoading Whether or not the activity should be locked into a loading state.
     */
    public final void setLoading(boolean isLoading) {
        // While loading, submit is disabled so the same report cannot be sent twice. Passing false
        // re-enables it and hides the spinner.
        if (isLoading) {
            submitButton.setTextColor(getResources().getColor(R.color.settings_contact_buttoncolor));
            submitButton.setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            submitButton.setTextColor(getResources().getColor(android.R.color.white));
            progressBar.setVisibility(View.GONE);
            submitButton.setEnabled(true);
        }
    }
}
