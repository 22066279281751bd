/*
 * Handles the result broadcast of a bug report: clears the bug report screen's loading state, then
 * closes the screen on success or shows an error toast.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.rallerex.vyprvpn.beta.R;

final class BugReportResultReceiver extends BroadcastReceiver {
    final BugReportActivity activity;

    BugReportResultReceiver(BugReportActivity bugReport) {
        this.activity = bugReport;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.activity.setLoading(false);
        // A missing extra and a false value both count as failure, and in that case the screen
        // stays open.
        if (intent.hasExtra("AgrumentSuccess") && intent.getBooleanExtra("AgrumentSuccess", false)) {
            this.activity.finish();
        } else {
            Toast.makeText(this.activity, R.string.contact_support_error, Toast.LENGTH_SHORT).show();
        }
    }
}
