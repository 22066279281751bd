/*
 * Handles the logout dialog's buttons. OK while connected marks the fragment as logging out, shows
 * progress, hides both buttons and asks the business thread to disconnect; DisconnectReceiver then
 * finishes the logout. OK while already disconnected logs off and finishes the activity directly.
 * Cancel dismisses the fragment.
 */
package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.ConnectOrigin;
import com.rallerex.vyprvpn.app.common.ConnectionState;
import com.rallerex.vyprvpn.app.common.log.ConnectionAnalytics;
import com.rallerex.vyprvpn.app.service.account2.ConnectionController;
import com.rallerex.vyprvpn.app.service.account2.ConnectionStatus;

final class LogoutPositiveListener extends MaterialDialog.ButtonCallback {
    final LogoutDialogFragment fragment;

    LogoutPositiveListener(LogoutDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPositive(MaterialDialog dialog) {
        // Reads the ConnectionStatus singleton, whereas DisconnectReceiver reads the business
        // thread's connectionStatus.
        if (ConnectionStatus.getInstance().connectionState != ConnectionState.DISCONNECTED) {
            // Set before the disconnect request, so the state broadcast that follows finds it
            // true.
            fragment.loggingOut = true;
            fragment.progressBar.setVisibility(View.VISIBLE);
            fragment.messageView.setVisibility(View.GONE);
            dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
            dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
            VyprBaseDialogFragment.getBusinessThread().connectionHelper.disconnect(ConnectOrigin.UI_IN_APP);
            ConnectionController.stopAppMonitor();
            ConnectionAnalytics.logMessage("disconnect", "unlink");
        } else {
            // already disconnected, so finish right away
            dialog.dismiss();
            // These are the same steps DisconnectReceiver runs once a disconnect completes.
            VpnApplication.getInstance().vpnBusinessThread.connectionHelper.logOff();
            Intent intent = fragment.getActivity().getIntent();
            fragment.getActivity().setResult(Activity.RESULT_OK, intent);
            fragment.getActivity().finish();
        }
    }

    @Override
    public final void onNegative(MaterialDialog dialog) {
        // Dismissing the fragment leads to onDismiss, which unregisters the receivers.
        fragment.dismiss();
    }
}
