/*
 * Registers every receiver in the owning fragment's broadcast registry when the dialog is shown,
 * pairing with unregisterAll in BroadcastDialogFragment.onDismiss.
 */
package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

import android.content.DialogInterface;

final class BroadcastOnShowListener implements DialogInterface.OnShowListener {
    final BroadcastDialogFragment owner;

    BroadcastOnShowListener(BroadcastDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        owner.broadcastRegistry.registerAll();
    }
}
