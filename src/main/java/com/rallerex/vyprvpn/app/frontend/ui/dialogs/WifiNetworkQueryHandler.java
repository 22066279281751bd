/*
 * Runs the content resolver insert for AddWifiNetworkListener asynchronously; it overrides no
 * completion callbacks, so results are not acted on.
 */
package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;

final class WifiNetworkQueryHandler extends AsyncQueryHandler{
    final AddWifiNetworkDialogFragment dialog;

    WifiNetworkQueryHandler(AddWifiNetworkDialogFragment dialog, ContentResolver contentResolver) {
        super(contentResolver);
        this.dialog = dialog;
    }
}
