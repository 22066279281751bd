package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

/**
 * Base property for definition of interfaces to receive user events when fragment is attached to the activity.
 */
public interface VyprDialogCallback {
}
