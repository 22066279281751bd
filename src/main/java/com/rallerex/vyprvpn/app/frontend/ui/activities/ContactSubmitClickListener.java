package com.rallerex.vyprvpn.app.frontend.ui.activities;

import android.view.View;

final class ContactSubmitClickListener implements View.OnClickListener {
    final BaseContactActivity activity;

    ContactSubmitClickListener(BaseContactActivity baseContact) {
        this.activity = baseContact;
    }

    @Override
    public final void onClick(View v) {
        // Submits only when canSubmit returns true. Otherwise the click does nothing.
        if (this.activity.canSubmit())
            this.activity.submitReport();
    }
}
