/*
 * Product-feedback form built on the shared contact form layout. initViews hides the ticket field
 * and both log checkboxes, sets the hint and button label, and registers the result receiver.
 * submitReport sends a ContactMessage with both log flags false and the product-feedback category,
 * then closes the screen at once without entering a loading state.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities;

import android.content.BroadcastReceiver;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.ContactMessage;
import com.rallerex.vyprvpn.app.common.MessageTypes;
import com.rallerex.vyprvpn.beta.R;

/**
 * Activity class that takes care of dealing with
 * sending product feedback to Customer Support.
 * The activity closes itself after sending the feedback.
 */
public class ProductFeedbackActivity extends BaseContactActivity {

    private BroadcastReceiver receiver = new ProductFeedbackFinishReceiver(this);

    @Override
    protected final void initViews() {
        EditText body = (EditText) findViewById(R.id.message_body);
        body.setHint(R.string.product_feedback_hint);
        findViewById(R.id.ticket_id).setVisibility(View.GONE);
        // Hidden because submitReport always sends both log flags as false.
        findViewById(R.id.include_connection_log_checkbox).setVisibility(View.GONE);
        findViewById(R.id.include_application_log_checkbox).setVisibility(View.GONE);
        Button button = (Button) findViewById(R.id.submit_button);
        button.setText(R.string.submit_feedback);
        // The receiver is registered during view setup for the feedback sending result, although
        // the screen closes as soon as the report is sent.
        broadcastRegistry.register(MessageTypes.feedbackSendingResult, receiver);
    }

    @Override
    protected final void submitReport() {
        // getTicketId is still passed even though its field is hidden.
        VpnApplication.getInstance().vpnBusinessThread.connectionHelper.sendContactRequest(new ContactMessage(getMessage(), getEmail(), getTicketId(),
                false, false, SupportCategory.productFeedback));
        finish();
    }
}
