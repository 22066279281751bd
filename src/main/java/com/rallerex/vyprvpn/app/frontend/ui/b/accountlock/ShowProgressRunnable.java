/*
 * Makes the dialog's progress bar visible when run; showProgress posts it with a 1000 ms delay.
 */
package com.rallerex.vyprvpn.app.frontend.ui.b.accountlock;

import android.view.View;

final class ShowProgressRunnable implements Runnable {
    final AccountLockDialog dialog;

    ShowProgressRunnable(AccountLockDialog dialog) {
        this.dialog = dialog;
    }

    public final void run() {
        this.dialog.progressBar.setVisibility(View.VISIBLE);
    }
}
