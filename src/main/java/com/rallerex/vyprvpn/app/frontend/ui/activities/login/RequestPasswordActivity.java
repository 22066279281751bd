/*
 * Hosts the password request dialog over a transparent window and tells the dialog whether the
 * screen was opened from outside the app. Back finishes the activity.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.login;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.rallerex.vyprvpn.app.frontend.ui.dialogs.PasswordRequestDialog;

public class RequestPasswordActivity extends FragmentActivity
{
   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);

      getWindow().getDecorView().setBackgroundColor(getResources().getColor(android.R.color.transparent));

      // A null intent or a missing extra counts as shown inside the app.
      boolean shownOutsideApp = getIntent() != null ? getIntent().getBooleanExtra("ShownOutsideApp", false) : false;
      PasswordRequestDialog.newInstance(shownOutsideApp).show(getSupportFragmentManager(), "RequestPasswordDialog");
   }

   @Override
   public void onBackPressed()
   {
      finish();
   }
}
