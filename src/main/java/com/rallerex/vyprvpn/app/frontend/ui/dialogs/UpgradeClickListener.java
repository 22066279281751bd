/*
 * Upgrade button handler. It logs the tap to the Adjust and Appboy trackers, puts the dialog into
 * its loading state and asks the connection controller for an upgrade URI.
 */
package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

import android.content.Context;
import android.view.View;

import com.appboy.Appboy;
import com.rallerex.vyprvpn.app.common.AdjustEventTracker;
import com.rallerex.vyprvpn.app.common.UiEvent;
import com.rallerex.vyprvpn.beta.R;

final class UpgradeClickListener implements View.OnClickListener {
    final AccountExpiredDialog dialog;

    UpgradeClickListener(AccountExpiredDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {

        AdjustEventTracker.trackEvent(UiEvent.UPGRADE_BUTTON_USAGE_NOTIFICATION);
        Context context = dialog.getActivity();
        Appboy.getInstance(context).logCustomEvent(context.getString(R.string.appboy_event_usage_notification_upgrade));
        // Loading is set before the request, so the buttons are already detached if the answer
        // comes back quickly.
        dialog.setLoading(true);
        VyprBaseDialogFragment.getBusinessThread().connectionHelper.requestUpgradeUri();
    }
}
