/*
 * Runs a toolbar option's action when its icon is clicked.
 */
package com.rallerex.vyprvpn.app.frontend.ui;

import android.view.View;

import com.rallerex.vyprvpn.app.datamodel.server.ScheduledAction;

final class ToolbarOptionClickListener implements View.OnClickListener {
  
  final ScheduledAction option;
  final ToolbarActivity activity;

  ToolbarOptionClickListener(ToolbarActivity theActivity, ScheduledAction theOption) {
    activity = theActivity;
    option = theOption;
  }

  @Override
  public final void onClick(View v) {
    // ToolbarActivity attaches this listener only when action is non-null, so run is not reached
    // with a null action.
    option.action.run();
  }
}
