/*
 * Handles the upgrade URI response. It leaves the loading state, cancels a spinner that has not
 * yet appeared, opens the returned URL or shows an error toast, and then dismisses the dialog
 * either way.
 */
package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.rallerex.vyprvpn.beta.R;

final class UpgradeResultReceiver extends BroadcastReceiver {
    final AccountExpiredDialog dialog;

    UpgradeResultReceiver(AccountExpiredDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onReceive(Context c, Intent i) {
        // A null URL means the request failed.
        String url = i.getStringExtra("AgrumentMessage");
        dialog.setLoading(false);
        if (dialog.handler != null) {
            // Removed after setLoading(false), so a spinner not yet shown never appears; the
            // handler stays null when loading never began.
            dialog.handler.removeCallbacks(dialog.showProgressRunnable);
        }
        // GONE overrides the INVISIBLE that setLoading(false) has just set.
        dialog.progressBar.setVisibility(View.GONE);
        if (url != null) {
            dialog.openWebsite(url, "upgrade-to-unlimited", "upgrade");
        } else {

            String errorMessage;

            // The no-network message is shown as-is when it is the business thread's last status
            // message. Any other failure gets the generic request error.
            if(VyprBaseDialogFragment.getBusinessThread().statusMessage.equals(dialog.getString(R.string.vpn_err_no_network))) {
                errorMessage = VyprBaseDialogFragment.getBusinessThread().statusMessage;
            }else {
                errorMessage = dialog.getString(R.string.settings_account_uri_request_error);
            }
            Toast.makeText(dialog.getActivity(), errorMessage, Toast.LENGTH_LONG).show();
        }
        dialog.dismiss();
    }
}
