package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Only keeps a reference to the dialog; the text is read by AddWifiNetworkListener instead.
 */
final class WifiSsidInputCallback implements MaterialDialog.InputCallback {
    final AddWifiNetworkDialogFragment dialog;

    WifiSsidInputCallback(AddWifiNetworkDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onInput(MaterialDialog materialDialog, CharSequence input) {
    }
}
