package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

/**
 * Callbacks that the host activity must supply when using AccountConfirmedDialog
 */
public interface VyprAlertCallbackListener extends VyprDialogCallback{
    /**
     * Supplied by the host's getDialogsCallbacks for this dialog's tag.
     */
    void onPositive();
    void onNegative();
}
