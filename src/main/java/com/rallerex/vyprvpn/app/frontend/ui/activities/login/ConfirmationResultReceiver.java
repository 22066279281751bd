/*
 * Handles the broadcast that answers a resend-confirmation request on the confirmation screen. It
 * first hides that screen's progress bar, then shows a short toast on success, the
 * account-confirmed dialog when the account was already confirmed, or an error alert for any other
 * result.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.rallerex.vyprvpn.app.frontend.ui.dialogs.AccountConfirmedDialog;
import com.rallerex.vyprvpn.app.frontend.ui.dialogs.MessageDialogFragment;
import com.rallerex.vyprvpn.app.service.api.ResultCode;
import com.rallerex.vyprvpn.beta.R;

/**
 * Receives the result of resending the confirmation: success, account already confirmed
 * or an error.
 */
final class ConfirmationResultReceiver extends BroadcastReceiver
{
   final ConfirmAccountActivity activity;

   ConfirmationResultReceiver(ConfirmAccountActivity parent)
   {
      activity = parent;
   }

   @Override
   public final void onReceive(Context context, Intent intent)
   {
      // The result comes as a serializable extra. A missing extra gives null, which matches
      // neither code, so it falls through to the error alert.
      ResultCode confirmationResult = (ResultCode)intent.getSerializableExtra("ConfirmationResult");

      activity.progressBar.setVisibility(View.INVISIBLE);
      if (confirmationResult == ResultCode.RESULT_OK)
      {
         String str = activity.getString(R.string.confirmaccount_activity_resend_success);
         Toast.makeText(activity.getBaseContext(), str, Toast.LENGTH_SHORT).show();
      }
      else if (confirmationResult == ResultCode.RESULT_ACCOUNT_ALREADY_CONFIRMED)
      {
         // This tag is the one getDialogsCallbacks maps to the shared already-confirmed callback
         // listener, so the dialog can find its callback by tag.
         AccountConfirmedDialog.newInstance().show(activity.getSupportFragmentManager(), "accountAlreadyConfirmedDialog");
      }
      else
      {
         MessageDialogFragment.newInstance(activity.getString(R.string.createaccount_error_resending_confirmation)).show(activity.getSupportFragmentManager(), "VyprSimpleAlert");
      }
   }
}
