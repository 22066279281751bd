/*
 * Click handler on the help settings screen. It starts the bug report activity with an explicit
 * intent, using the help activity both as the context and as the starter.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.content.Intent;
import android.view.View;

import com.rallerex.vyprvpn.app.frontend.ui.activities.BugReportActivity;

final class BugReportClickListener implements View.OnClickListener {

  final SettingsHelpActivity activity;

  BugReportClickListener(SettingsHelpActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    Intent bugReportActivity = new Intent(activity, BugReportActivity.class);
    activity.startActivity(bugReportActivity);
  }
}
