/*
 * On click, dismisses the dialog and then starts ContactSupportActivity, using the dialog's
 * activity as the Intent context. AccountLockDialog attaches it for CONTACT_SUPPORT.
 */
package com.rallerex.vyprvpn.app.frontend.ui.b.accountlock;

import android.content.Intent;
import android.view.View;

import com.rallerex.vyprvpn.app.frontend.ui.activities.ContactSupportActivity;

final class ContactSupportListener implements View.OnClickListener {
    final AccountLockDialog dialog;

    ContactSupportListener(AccountLockDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
        this.dialog.startActivity(new Intent(this.dialog.getActivity(),
                ContactSupportActivity.class));
    }
}
