/*
 * Receives the result of a product feedback send. It either closes the feedback screen or shows a
 * short error toast and leaves the form open for another attempt.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.rallerex.vyprvpn.beta.R;

final class ProductFeedbackFinishReceiver extends BroadcastReceiver {
    /**
     * The screen that is closed or shown the toast; the receiver acts on it and not on the context
     * passed to onReceive.
     */
    final ProductFeedbackActivity activity;

    ProductFeedbackFinishReceiver(ProductFeedbackActivity productFeedback) {
        this.activity = productFeedback;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Only an explicit true flag counts as sent; otherwise the error toast is shown.
        if (intent.getBooleanExtra("AgrumentSuccess", false)) {
            this.activity.finish();
        } else {
            Toast.makeText(this.activity, R.string.contact_support_error, Toast.LENGTH_SHORT).show();
        }
    }
}
