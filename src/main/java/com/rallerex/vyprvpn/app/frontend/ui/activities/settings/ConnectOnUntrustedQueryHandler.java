/*
 * Runs asynchronous content operations on the given resolver and keeps the untrusted-network
 * settings activity. No completion callbacks are overridden, so finished operations report nothing
 * here.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;

final class ConnectOnUntrustedQueryHandler extends AsyncQueryHandler {

    private final SettingsConnectOnUntrustedActivity activity;

    ConnectOnUntrustedQueryHandler(final SettingsConnectOnUntrustedActivity activity,
            final ContentResolver resolver) {
        super(resolver);
        this.activity = activity;
    }
}
