package com.rallerex.vyprvpn.app.frontend.ui.statuscard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.datamodel.database.AppSettings;

/**
 * Receives the service connection update message and updates the
 * service connection state in the client user interface.
 *
 */
final class MainConnectionReceiver extends BroadcastReceiver {

    /**
     * The fragment interacting with the user. {@link android.support.v4.app.Fragment}
     *
     * @see MainFragment
     */
    final MainFragment mainFragment;

    /**
     * @param fragment MainFragment
     * @see MainFragment
     */
    MainConnectionReceiver(MainFragment fragment) {
        this.mainFragment = fragment;
    }

    /**
     * This method is invoked when the receiver is called to receive the
     * service connection update messages, {@link MessageTypes#userSessionUpdate}. In response to the message, the method
     * updates the current server location and the expired account notification.
     *
     * @param context The context in which the receiver is running.
     * @param intent  The message intent.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        AppSettings settings = VpnApplication.getInstance().appSettings;
        // Every session update refreshes the server location on the button.
        mainFragment.connectButton.updateServerLocation();
        // The renew dialog is enabled when the account is expired or the remaining data is exactly
        // 0. For example, an unexpired account with 0 data left still shows it, whereas
        // onCreateView checks expiry only.
        boolean showExpiredDialog = settings.isAccountExpired() || (settings.getRemainingUbaData() == 0);
        mainFragment.connectButton.setShouldShowRenewDialog(showExpiredDialog);
    }
}
