package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.a_2;
import com.afollestad.materialdialogs.f;
import com.afollestad.materialdialogs.l;
import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.ConnectOrigin;
import com.rallerex.vyprvpn.app.common.ConnectionState;
import com.rallerex.vyprvpn.app.common.log.ConnectionLogger2;
import com.rallerex.vyprvpn.app.service.account2.ConnectionController;
import com.rallerex.vyprvpn.app.service.account2.ConnectionStatus;

final class LogoutPositiveListener extends l{
    final LogoutDialogFragment fragment;

    LogoutPositiveListener(LogoutDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(f dialog) {
        // While not disconnected, this disconnects first and waits. DisconnectReceiver completes
        // the logout when a broadcast reports DISCONNECTED.
        if (ConnectionStatus.getInstance().connectionState != ConnectionState.DISCONNECTED) {
            // DisconnectReceiver ignores disconnects unless this flag is set.
            fragment.loggingOut = true;
            fragment.progressBar.setVisibility(View.VISIBLE);
            fragment.messageView.setVisibility(View.GONE);
            // Hiding both buttons stops a second click while the disconnect is pending.
            dialog.a(a_2.POSITIVE).setVisibility(View.GONE);
            dialog.a(a_2.NEGATIVE).setVisibility(View.GONE);
            VyprBaseDialogFragment.getVpnService().connectionHelper.disconnect(ConnectOrigin.UI_IN_APP);
            VyprBaseDialogFragment.getVpnService();
            ConnectionController.unlink();
            ConnectionLogger2.logMessage("disconnect", "unlink");
        } else {
            // already disconnected, so finish right away
            dialog.dismiss();
            // Same finishing steps as DisconnectReceiver: log out, return RESULT_OK with the
            // original intent, then finish.
            VpnApplication.getInstance().vpnBusinessThread.connectionHelper.logout();
            Intent intent = fragment.getActivity().getIntent();
            fragment.getActivity().setResult(Activity.RESULT_OK, intent);
            fragment.getActivity().finish();
        }
    }

    @Override
    public final void b(f dialog) {
        fragment.dismiss();
    }
}
