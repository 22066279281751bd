/*
 * Click handler on the confirmation screen that opens the support URL through the activity's
 * helper, passing two fixed tracking path values.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.login;

import android.view.View;

import com.rallerex.vyprvpn.beta.R;

/**
 * OnClick listener handles support link
 */
final class SupportClickListener implements View.OnClickListener
{
   final ConfirmAccountActivity activity;

   SupportClickListener(ConfirmAccountActivity parent)
   {
      activity = parent;
   }

   /** opens the support page */
   @Override
   public final void onClick(View view)
   {
      activity.openUrlWithUtmPath(activity.getString(R.string.rallerex_support_url), "email-validation-page", "create-account");
   }
}
