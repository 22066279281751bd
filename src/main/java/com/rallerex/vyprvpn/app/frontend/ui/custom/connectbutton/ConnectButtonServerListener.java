/*
 * Handles taps on the server location area. When the button's renew flag is set, it opens the
 * account dialog through the view's context, which must be a VyprActivity. Otherwise it tracks the
 * server-button event and starts ServerSelectActivity.
 */
package com.rallerex.vyprvpn.app.frontend.ui.custom.connectbutton;

import android.content.Intent;
import android.view.View;

import com.rallerex.vyprvpn.app.common.AdjustEventTracker;
import com.rallerex.vyprvpn.app.common.UiEvent;
import com.rallerex.vyprvpn.app.frontend.ui.VyprActivity;
import com.rallerex.vyprvpn.app.frontend.ui.activities.ServerSelectActivity;

final class ConnectButtonServerListener implements View.OnClickListener {
    final ConnectButton button;

    ConnectButtonServerListener(ConnectButton button) {
        this.button = button;
    }

    @Override
    public final void onClick(View v) {
        if(button.shouldShowRenewDialog)
        {
            ((VyprActivity)button.getContext()).showAccountDialog(true);
        }
        else {
            AdjustEventTracker.trackEvent(UiEvent.SERVER_BUTTON);
            // The intent carries no extras, so the selection screen receives no data from this
            // button.
            Intent intent = new Intent(button.getContext(), ServerSelectActivity.class);
            button.getContext().startActivity(intent);
        }
    }
}
