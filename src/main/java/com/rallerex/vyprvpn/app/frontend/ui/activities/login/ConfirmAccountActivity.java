package com.rallerex.vyprvpn.app.frontend.ui.activities.login;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.MessageTypes;
import com.rallerex.vyprvpn.app.frontend.ui.ToolbarActivity;
import com.rallerex.vyprvpn.app.frontend.ui.dialogs.VyprAlertCallbackListener;
import com.rallerex.vyprvpn.app.frontend.ui.dialogs.VyprCallbackActivity;
import com.rallerex.vyprvpn.app.frontend.ui.dialogs.VyprDialogCallback;
import com.rallerex.vyprvpn.beta.R;

/**
 * Asks the user to confirm their account via email, lets them resend the confirmation
 * and polls until the account is confirmed.
 */
public class ConfirmAccountActivity extends ToolbarActivity implements VyprCallbackActivity
{
   /** Callback listener for the "account already confirmed" dialog */
   public static VyprAlertCallbackListener alreadyConfirmedDialog = new ConfirmAccountDialogListener();

   /** Handler used for periodic repeating check until email is confirmed */
   Handler handler;

   /**
    * Reposts itself every 2000 ms while the screen is resumed. onPause must remove this same
    * instance, or the loop keeps running.
    */
   Runnable pollRunnable;

   /** Progress bar for showing async processes like sending a request */
   ProgressBar progressBar;

   /** Receives the account confirmed message */
   private BroadcastReceiver loggedInReceiver;

   /** Receives confirmAccount status after resending confirmation request */
   private BroadcastReceiver confirmationResultReceiver;

   public ConfirmAccountActivity()
   {
      // Listeners and receivers are created here with this activity as owner. The receivers are
      // only subscribed in onCreate.
      pollRunnable = new ConfirmationPoller(this);

      loggedInReceiver = new LoggedInReceiver(this);
      confirmationResultReceiver = new ConfirmationResultReceiver(this);
   }

   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);

      setContentView(R.layout.activity_confirm_account);

      String email = VpnApplication.getInstance().appSettings.getUser();
      ((TextView) findViewById(R.id.confirmaccount_activity_email)).setText(email);

      progressBar = (ProgressBar) findViewById(R.id.progressBar);

      findViewById(R.id.confirmaccount_activity_resend_link).setOnClickListener(new ResendClickListener(this));
      findViewById(R.id.confirmaccount_activity_help_link).setOnClickListener(new SupportClickListener(this));
      TextView descriptionView = (TextView)findViewById(R.id.confirmaccount_activity_description);
      descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
      descriptionView.setHighlightColor(Color.TRANSPARENT);//no highlight when tapping the link.

      ActionBar actionBar = getSupportActionBar();
      if (actionBar != null)
      {
         actionBar.setDisplayHomeAsUpEnabled(true);
         actionBar.setHomeButtonEnabled(true);
         actionBar.setDisplayShowTitleEnabled(true);
      }

      handler = new Handler();

      // Subscribed once per onCreate to messages confirming the account and answering a resend
      // request.
      broadcastRegistry.register(MessageTypes.accountConfirmed, loggedInReceiver);
      broadcastRegistry.register(MessageTypes.resendConfirmationResponse, confirmationResultReceiver);
   }

   @Override
   public void onBackPressed()
   {
      super.onBackPressed();

      finish();
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item)
   {
      if (item.getItemId() == android.R.id.home)
      {
         finish();
      }
      return super.onOptionsItemSelected(item);
   }

   @Override
   public void onResume()
   {
      super.onResume();

      // A browsable intent with the vyprvpn scheme means a confirmation link was followed. In that
      // case the first check runs at once instead of after 2000 ms.
      if ((getIntent().getCategories() != null) &&
          (getIntent().getCategories().contains(Intent.CATEGORY_BROWSABLE)) &&
          (getIntent().getData().getScheme().equals("vyprvpn")))
      {
         // Opened from a vyprvpn link. Check status immediately.
         handler.post(pollRunnable);
      }
      else
      {
         // Start polling for confirmation
         handler.postDelayed(pollRunnable, 2000);
      }
   }

   @Override
   public void onPause()
   {
      // Stops the poll loop while paused. onResume posts it again, so without this removal a
      // resumed screen would run two loops in parallel.
      handler.removeCallbacks(pollRunnable, null);
      super.onPause();
   }

    /**
     * Translate dialog tag to dialog callback reference
     * @param tag fragment tag
     * @return a callback listener object
     */
   @Override
   public final VyprDialogCallback getDialogsCallbacks(String tag)
   {
      // tag must not be null, because switching on a null String throws NullPointerException.
      // Unknown tags return null.
      switch(tag)
      {
         case "accountAlreadyConfirmedDialog":  return ConfirmAccountActivity.alreadyConfirmedDialog;
         default: return null;
      }
   }
}
