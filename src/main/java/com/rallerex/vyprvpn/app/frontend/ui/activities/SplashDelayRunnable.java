package com.rallerex.vyprvpn.app.frontend.ui.activities;

/**
* Calls back into the splash screen when run
*/
final class SplashDelayRunnable implements Runnable {
    final SplashActivity activity;

    SplashDelayRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    /**
     * The only job is to call openStartScreen on the splash activity. Any delay depends on where this
     * is posted.
     */
    @Override
    public final void run() {
        this.activity.openStartScreen();
    }
}
