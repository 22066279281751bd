package com.rallerex.vyprvpn.app.frontend.ui.activities.login;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.util.OperationExecutor;
import com.rallerex.vyprvpn.app.common.util.OperationType;
import com.rallerex.vyprvpn.app.service.account2.AccountManager;
import com.rallerex.vyprvpn.app.service.account2.AccountRefreshTask;

/**
 * Runnable class checks for confirmation every 2 seconds using AccountManager
 */
final class ConfirmationPoller implements Runnable
{
   final ConfirmAccountActivity activity;

   ConfirmationPoller(ConfirmAccountActivity parent)
   {
      activity = parent;
   }

   /**
    * If a network is available, refresh the account; then repeat the call after
    * two seconds.
    */
   @Override
   public final void run()
   {
      final AccountManager accountManager = VpnApplication.getInstance().vpnBusinessThread.connector;
      // The refresh runs only while a network is available. The repost below happens regardless,
      // so the loop lasts until onPause removes it.
      if (accountManager.vpnService.checkNetworkAvailable())
      {
         OperationExecutor.getExecutor(OperationType.FastNetworkOperation).execute(new AccountRefreshTask(accountManager));
      }
      activity.handler.postDelayed(activity.pollRunnable, 2000);
   }
}
