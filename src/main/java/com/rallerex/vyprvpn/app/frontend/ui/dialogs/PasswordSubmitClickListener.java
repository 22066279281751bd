/*
 * Submit handler for the password request dialog. It reads the typed password and either queues a
 * user auth task on the fast network executor or, without network, sends the auth failure
 * broadcast at once. Then it shows the progress panel.
 */
package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

import android.view.View;

import com.rallerex.vyprvpn.app.common.log.AppLog;
import com.rallerex.vyprvpn.app.common.util.OperationExecutor;
import com.rallerex.vyprvpn.app.common.util.OperationType;
import com.rallerex.vyprvpn.app.service.account2.AccountManager;
import com.rallerex.vyprvpn.app.service.account2.ConnectionController;
import com.rallerex.vyprvpn.app.service.account2.UserAuthTask;

final class PasswordSubmitClickListener implements View.OnClickListener {

  final PasswordRequestDialog fragment;

  PasswordSubmitClickListener(PasswordRequestDialog fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    String inputText = fragment.passwordEditText.getText().toString();
    // Empty input does nothing, not even a panel change. The check uses the raw text, while the
    // password sent is the trimmed text.
    if (inputText.length() > 0) {
      ConnectionController controller = VyprBaseDialogFragment.getBusinessThread().connectionHelper;
      String user = VyprBaseDialogFragment.getAppSettings().getUser();
      String password = fragment.passwordEditText.getText().toString().trim();
      AccountManager accountManager = controller.host.connector;
      AppLog.debug("User Auth", "sending user auth");
      // Without network no task is queued; the failure broadcast lets AuthFailureReceiver show the
      // no-network message.
      if (accountManager.vpnService.checkNetworkAvailable()) {
        OperationExecutor.getExecutor(OperationType.FastNetworkOperation)
            .execute(new UserAuthTask(accountManager, user, password));
      } else {
        AppLog.debug("User Auth", "user auth failure - no network");
        accountManager.vpnService.connectionHelper.broadcastAuthFailure();
      }
      // Runs on both branches, right after the task is queued or the failure broadcast is sent.
      PasswordRequestDialog.updatePanel(fragment, PanelStateConstants.PROGRESS);
    }
  }
}
