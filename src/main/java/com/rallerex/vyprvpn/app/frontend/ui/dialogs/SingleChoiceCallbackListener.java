package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

/**
 * Callbacks that the host activity must supply when using SingleChoiceDialogFragment
 */
public interface SingleChoiceCallbackListener extends VyprDialogCallback {
    /**
     * Called only on the positive button, with the chosen index.
     */
    void onSelected(int index);
}
