package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import com.afollestad.materialdialogs.k;
import com.rallerex.vyprvpn.beta.R;

/** Asks the user to input a SSID */
public final class AddWifiNetworkDialogFragment extends VyprBaseDialogFragment {
    /** Creates an instance of this module */
    public static AddWifiNetworkDialogFragment newInstance() {
        return new AddWifiNetworkDialogFragment();
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // A new handler is created for each dialog creation, tied to the activity's content
        // resolver. It is handed to the listener that performs the insert.
        WifiNetworkQueryHandler queryHandler = new WifiNetworkQueryHandler(this,
                getActivity().getContentResolver());
        k dialogBuilder = VyprDialogBuilder.createBuilder(getActivity())
                .a(R.string.settings_wifi_network_enter)
                .b(R.string.settings_wifi_network_enter_textssid)
                .c(R.string.settings_wifi_network_add_button)
                .d(R.string.btn_cancel)
                .a("", "", new WifiSsidInputCallback(this))
                .a(new AddWifiNetworkListener(this, queryHandler))
                .g();

        return dialogBuilder.h();
    }

    /**
     * Only has an effect where a subclass passes this value to setCancelable.
     */
    @Override
    protected final boolean isDialogCancelable() {
        return false;
    }
}
