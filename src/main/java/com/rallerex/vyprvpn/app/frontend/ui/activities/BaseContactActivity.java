/*
 * Sets up the contact form shared by the support screens. onCreate inflates the common layout,
 * binds the message, reply address and ticket id fields, and prefills the address with the stored
 * user. It then wires the ticket field's focus listener and the submit button's click listener to
 * this activity before handing over to the subclass. The trimmed getters feed both canSubmit and
 * the subclass's report.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.EditText;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.frontend.ui.ToolbarActivity;
import com.rallerex.vyprvpn.beta.R;

/**
 * Base of the screens with the contact form: a message, the reply address and a ticket id.
 * Subclasses find their own views in initViews and send the form in submitReport.
 */
public abstract class BaseContactActivity extends ToolbarActivity {

    /**
     * The kind of message sent with the form; its name goes to the server as the category.
     */
    public enum SupportCategory {
        contactSupport,
        productFeedback,
        bugReport
    }

    /**
     * Bound in onCreate and null until then; they also stay null when onCreate returns early
     * because the activity is finishing.
     */
    EditText messageBody;
    EditText emailAddress;
    EditText ticketId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A logged-out user was sent to the login screen; this one is already finishing.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_contact);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
        }
        messageBody = (EditText) findViewById(R.id.message_body);
        emailAddress = (EditText) findViewById(R.id.email);
        // Prefills the reply address with the stored user value, which the user can still edit
        // before submitting.
        emailAddress.setText(VpnApplication.getInstance().appSettings.getUser());
        ticketId = (EditText) findViewById(R.id.ticket_id);
        ticketId.setOnFocusChangeListener(new ContactFocusChangeListener(this));
        findViewById(R.id.submit_button).setOnClickListener(new ContactSubmitClickListener(this));
        // Runs last, so a subclass's initViews can already use the three fields and the listeners
        // set above.
        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final String getMessage() {
        // Surrounding whitespace is trimmed, so a message of only spaces comes back empty.
        return messageBody.getText().toString().trim();
    }

    public final String getEmail() {
        return emailAddress.getText().toString().trim();
    }

    public final String getTicketId() {
        return ticketId.getText().toString().trim();
    }

    /**
     * Gate of the submit button: a reply address and a valid ticket id are needed.
     */
    protected boolean canSubmit() {
        // The && short-circuits: with an empty address checkTicketId is not called, so the ticket
        // field's error marker is not refreshed in that case.
        return !TextUtils.isEmpty(getEmail()) && checkTicketId();
    }

    /**
     * The ticket id is optional; when given it must be a number. A wrong one is marked on the
     * field.
     */
    final boolean checkTicketId() {
        boolean valid = TextUtils.isDigitsOnly(getTicketId());
        // Passing null clears an error marker left by an earlier check.
        ticketId.setError(valid ? null : getString(R.string.contact_ticket_id_invalid));
        return valid;
    }

    protected abstract void initViews();

    protected abstract void submitReport();
}
