/*
 * Delayed step of the upgrade wait. It hides the upgrade button's text with the clear colour and
 * shows the spinner over the button.
 */
package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

import android.view.View;

import com.rallerex.vyprvpn.beta.R;

final class ShowProgressRunnable implements Runnable {

    final AccountExpiredDialog dialog;

    ShowProgressRunnable(AccountExpiredDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {

        // Skipped when the dialog's views were never looked up.
        if (dialog.progressBar != null) {
            dialog.upgradeButton.setTextColor(dialog.getResources().getColor(R.color.clear_color));
            dialog.progressBar.setVisibility(View.VISIBLE);
        }

    }
}
