/*
 * Click handler on the confirmation screen that shows the progress bar and asks the business
 * thread's connection helper to resend the confirmation email.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.login;

import android.view.View;

import com.rallerex.vyprvpn.app.VpnApplication;

/**
 * OnClickListener for "resend confirmation link" button
 */
final class ResendClickListener implements View.OnClickListener
{
   final ConfirmAccountActivity activity;

   ResendClickListener(ConfirmAccountActivity parent)
   {
      activity = parent;
   }

   /** Resend an email confirmation link */
   @Override
   public final void onClick(View view)
   {
      // The spinner stays visible until ConfirmationResultReceiver hides it when the result
      // arrives.
      activity.progressBar.setVisibility(View.VISIBLE);

      VpnApplication.getInstance().vpnBusinessThread.connectionHelper.resendConfirmationEmail();
   }
}
