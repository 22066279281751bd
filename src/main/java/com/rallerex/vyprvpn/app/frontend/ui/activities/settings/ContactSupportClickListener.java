/*
 * Click handler on the help settings screen. It starts the contact support activity with an
 * explicit intent, using the help activity both as the context and as the starter.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.content.Intent;
import android.view.View;

import com.rallerex.vyprvpn.app.frontend.ui.activities.ContactSupportActivity;

final class ContactSupportClickListener implements View.OnClickListener {

  final SettingsHelpActivity activity;

  ContactSupportClickListener(SettingsHelpActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    Intent contactSupportActivity =
        new Intent(activity, ContactSupportActivity.class);
    activity.startActivity(contactSupportActivity);
  }
}
