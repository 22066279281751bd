/*
 * Runnable whose run does nothing; it only keeps the main settings page it was built with.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

final class NoOpRunnable implements Runnable {

  final SettingsMainPageActivity activity;

  NoOpRunnable(SettingsMainPageActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    // Intentionally empty.
  }
}
