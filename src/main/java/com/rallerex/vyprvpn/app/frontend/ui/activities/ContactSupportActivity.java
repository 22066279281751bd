/*
 * Contact Support form: submitReport sends the message, email, ticket id and both log checkbox
 * states as a contact request, then locks the form into its loading state. A
 * ContactSupportResultReceiver registered in onCreate listens for the feedback sending result.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities;

import android.content.BroadcastReceiver;
import android.os.Bundle;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.ContactMessage;
import com.rallerex.vyprvpn.app.common.MessageTypes;
import com.rallerex.vyprvpn.beta.R;

/**
 * Activity for the "Contact Support" screen.
 */
public class ContactSupportActivity extends CheckboxContactActivity {

    private BroadcastReceiver receiver = new ContactSupportResultReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Besides the button label, setSubmitText sets the subject and hides the spinner.
        setSubmitText(R.string.contact_support);
        broadcastRegistry.register(MessageTypes.feedbackSendingResult, receiver);
    }

    @Override
    protected final void submitReport() {
        VpnApplication.getInstance().vpnBusinessThread.connectionHelper.sendContactRequest(new ContactMessage(getMessage(), getEmail(), getTicketId(), connectionLogCheckBox.isChecked(), applicationLogCheckBox.isChecked(), SupportCategory.contactSupport));
        // Disables the submit button and shows the spinner right after the request is handed off.
        setLoading(true);
    }
}
