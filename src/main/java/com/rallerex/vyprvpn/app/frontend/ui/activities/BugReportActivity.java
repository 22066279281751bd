/*
 * Turns the checkbox contact form into the bug report screen. submitReport packs the form text and
 * both log checkboxes into a ContactMessage under the bugReport category and hands it to the
 * connection helper. It then turns on the loading state, while the receiver registered in onCreate
 * waits for the feedbackSendingResult broadcast.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities;

import android.content.BroadcastReceiver;
import android.os.Bundle;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.ContactMessage;
import com.rallerex.vyprvpn.app.common.MessageTypes;
import com.rallerex.vyprvpn.beta.R;

/**
 * Activity for the "Report a bug" screen. The report can carry the connection and application
 * logs; the screen closes once the report was sent.
 */
public class BugReportActivity extends CheckboxContactActivity {

    /**
     * Created with the activity, so it already exists when onCreate registers it.
     */
    private BroadcastReceiver receiver = new BugReportResultReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        setSubmitText(R.string.submit_bug_report);
        // Registered only after the finishing check, so a screen that is already closing never
        // registers the receiver.
        broadcastRegistry.register(MessageTypes.feedbackSendingResult, receiver);
    }

    @Override
    protected final void submitReport() {
        VpnApplication.getInstance().vpnBusinessThread.connectionHelper.sendContactRequest(new ContactMessage(getMessage(), getEmail(), getTicketId(), connectionLogCheckBox.isChecked(), applicationLogCheckBox.isChecked(), SupportCategory.bugReport));
        setLoading(true);
    }
}
