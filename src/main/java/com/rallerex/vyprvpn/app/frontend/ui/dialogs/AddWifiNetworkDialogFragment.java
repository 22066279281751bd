/*
 * Builds an input dialog in which the user types an SSID. The positive button passes the typed
 * text to AddWifiNetworkListener, which inserts it through a WifiNetworkQueryHandler tied to the
 * activity's content resolver. A new handler is created each time the dialog is built, so every
 * built dialog has its own.
 */
package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import com.afollestad.materialdialogs.MaterialDialog;
import com.rallerex.vyprvpn.beta.R;

/** Asks the user to input a SSID */
public final class AddWifiNetworkDialogFragment extends VyprBaseDialogFragment {
    /** Creates an instance of this module */
    public static AddWifiNetworkDialogFragment newInstance() {
        return new AddWifiNetworkDialogFragment();
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Needs getActivity() for the content resolver, so this can only run after the fragment is
        // attached.
        WifiNetworkQueryHandler queryHandler = new WifiNetworkQueryHandler(this,
                getActivity().getContentResolver());
        // The input callback does nothing; the text is read from the edit field when the positive
        // button is pressed.
        MaterialDialog.Builder dialogBuilder = VyprDialogBuilder.createBuilder(getActivity())
                .title(R.string.settings_wifi_network_enter)
                .content(R.string.settings_wifi_network_enter_textssid)
                .positiveText(R.string.settings_wifi_network_add_button)
                .negativeText(R.string.btn_cancel)
                .input("", "", new WifiSsidInputCallback(this))
                .callback(new AddWifiNetworkListener(this, queryHandler))
                .limitIconToDefaultSize();

        return dialogBuilder.build();
    }

    @Override
    protected final boolean isDialogCancelable() {
        // Overrides the base default of true.
        return false;
    }
}
