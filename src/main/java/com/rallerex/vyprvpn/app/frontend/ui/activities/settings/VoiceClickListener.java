/*
 * Click handler on the per-app settings screen that launches the platform speech recognizer.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;

/**
 * Starts speech recognition for the app search. The result comes back to onActivityResult under
 * request code 1234.
 */
final class VoiceClickListener implements View.OnClickListener {

    final SettingsPerAppActivity activity;

    VoiceClickListener(SettingsPerAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // Asks for free-form recognition, so any spoken words come back and not only a fixed set
        // of commands.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // The request code is how onActivityResult tells this result apart from other results.
        activity.startActivityForResult(intent, 1234);
    }
}
