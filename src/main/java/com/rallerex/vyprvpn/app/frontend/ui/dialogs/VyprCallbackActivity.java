/*
 * Lets a host activity give each dialog its callback object, chosen by the dialog's fragment tag.
 */
package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

public interface VyprCallbackActivity {
    VyprDialogCallback getDialogsCallbacks(String dialogTag);
}
