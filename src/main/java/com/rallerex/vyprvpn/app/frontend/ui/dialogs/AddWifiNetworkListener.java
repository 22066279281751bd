/*
 * Handles the add-network dialog's positive button. It reads the typed SSID and, if the data
 * repository reports it as available and it is not empty, queues an asynchronous insert of it into
 * the trusted Wi-Fi table.
 */
package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

import android.content.AsyncQueryHandler;
import android.content.ContentValues;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.rallerex.vyprvpn.app.datamodel.database.VyprDataProvider;

final class AddWifiNetworkListener extends MaterialDialog.ButtonCallback{
    final AddWifiNetworkDialogFragment dialog;
    final AsyncQueryHandler queryHandler;

    AddWifiNetworkListener(AddWifiNetworkDialogFragment dialog, AsyncQueryHandler queryHandler) {
        this.dialog = dialog;
        this.queryHandler = queryHandler;
    }

    @Override
    public final void onPositive(MaterialDialog materialDialog) {
        String ssid = materialDialog.getInputEditText().getText().toString();
        // An SSID that the repository rejects is dropped without any message to the user.
        if (VyprBaseDialogFragment.getDataRepository().isSsidAvailable(ssid)) {
            if (!TextUtils.isEmpty(ssid)) {
                ContentValues values = new ContentValues();
                values.put("ssid", ssid);
                // Token -1 and a null cookie are passed; WifiNetworkQueryHandler overrides no
                // completion method, so nothing handles the result.
                queryHandler.startInsert(-1, null, VyprDataProvider.WIFI_TRUSTED_URI, values);
            }
        }
    }
}
