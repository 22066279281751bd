/*
 * Click handler on the help-improve settings screen. It launches the UserVoice SDK's interface,
 * passing that activity as the launching context.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.view.View;

final class UserVoiceClickListener implements View.OnClickListener {

  final SettingsHelpImproveVyprActivity activity;

  UserVoiceClickListener(SettingsHelpImproveVyprActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    com.uservoice.uservoicesdk.UserVoice.launchUserVoice(activity);
  }
}
