package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;

/**
 * No completion callbacks are overridden, so finished queries and inserts trigger nothing here.
 */
final class NetworkQueryHandler extends AsyncQueryHandler {

    private final SettingsAddKnownNetworksActivity activity;

    NetworkQueryHandler(final SettingsAddKnownNetworksActivity activity,
                               final ContentResolver resolver) {
        super(resolver);
        this.activity = activity;
    }
}
