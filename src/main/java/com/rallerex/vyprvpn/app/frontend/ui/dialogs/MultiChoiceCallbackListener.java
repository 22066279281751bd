package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

/**
 * Callbacks that the host activity must supply when using MultiChoiceDialogFragment
 */
public interface MultiChoiceCallbackListener extends VyprDialogCallback {
    /**
     * Receives selected item indices only when the positive button is pressed.
     */
    boolean onSelectionChanged(Integer[] selectedItems);
}
