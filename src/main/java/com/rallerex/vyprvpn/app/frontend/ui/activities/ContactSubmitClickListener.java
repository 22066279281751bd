package com.rallerex.vyprvpn.app.frontend.ui.activities;

import android.view.View;

final class ContactSubmitClickListener implements View.OnClickListener {
    final BaseContactActivity activity;

    ContactSubmitClickListener(BaseContactActivity baseContact) {
        this.activity = baseContact;
    }

    @Override
    public final void onClick(View v) {
        // Submits only when shouldShowTicketId returns true. Otherwise the click does nothing.
        if (this.activity.shouldShowTicketId())
            this.activity.submitReport();
    }
}
