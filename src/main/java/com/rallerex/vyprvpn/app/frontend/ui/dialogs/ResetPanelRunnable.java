/*
 * Posted by AuthFailureReceiver two seconds after a failure. It puts the receiver's dialog panel
 * back to idle.
 */
package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

final class ResetPanelRunnable implements Runnable {

  final AuthFailureReceiver receiver;

  ResetPanelRunnable(AuthFailureReceiver receiver) {
      this.receiver = receiver;
  }

  @Override
  public final void run() {
    PasswordRequestDialog.updatePanel(receiver.fragment, PanelStateConstants.IDLE);
  }
}
