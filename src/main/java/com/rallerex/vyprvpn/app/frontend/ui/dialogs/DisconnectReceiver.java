/*
 * Handles connection-state broadcasts for the logout dialog. Once the business thread reports
 * DISCONNECTED and the user has confirmed logout, it logs off and finishes the host activity with
 * RESULT_OK and the activity's own intent.
 */
package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.ConnectionState;

final class DisconnectReceiver extends BroadcastReceiver {
    final LogoutDialogFragment fragment;

    DisconnectReceiver(LogoutDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (VyprBaseDialogFragment.getBusinessThread().connectionStatus.connectionState == ConnectionState.DISCONNECTED) {
            // loggingOut is set to true only by LogoutPositiveListener, so a disconnect that the
            // user did not start from this dialog is ignored here.
            if (fragment.loggingOut) {
                VpnApplication.getInstance().vpnBusinessThread.connectionHelper.logOff();
                Intent i = fragment.getActivity().getIntent();
                fragment.getActivity().setResult(Activity.RESULT_OK, i);
                fragment.getActivity().finish();
            }
        }
    }
}
