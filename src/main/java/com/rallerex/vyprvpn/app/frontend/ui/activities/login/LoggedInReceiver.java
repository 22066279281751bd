/*
 * Handles the account-confirmed broadcast registered by the confirmation screen. When the stored
 * session is valid, it starts the main screen in a fresh, cleared task and finishes the
 * confirmation screen. Otherwise it does nothing.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.frontend.ui.activities.ActivityMain;

/**
 * Switches to the ActivityMain screen once the session is valid
 */
final class LoggedInReceiver extends BroadcastReceiver
{
   final ConfirmAccountActivity activity;

   LoggedInReceiver(ConfirmAccountActivity parent)
   {
      activity = parent;
   }

   @Override
   public final void onReceive(Context context, Intent intent)
   {
      // Validity is read from settings, so a broadcast that arrives while the session is still
      // invalid is ignored.
      if (VpnApplication.getInstance().appSettings.isSessionValid())
      {
         Intent mainIntent = new Intent(activity, ActivityMain.class);
         mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
         activity.startActivity(mainIntent);
         activity.finish();
      }
   }
}
