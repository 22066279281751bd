package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

import com.afollestad.materialdialogs.n;

/**
 * Only keeps a reference to the dialog; it declares no methods of its own.
 */
final class WifiSsidInputCallback implements n{
    final AddWifiNetworkDialogFragment dialog;

    WifiSsidInputCallback(AddWifiNetworkDialogFragment dialog) {
        this.dialog = dialog;
    }
}
