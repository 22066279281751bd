package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.view.View;

import com.appboy.Appboy;
import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.AdjustEventTracker;
import com.rallerex.vyprvpn.app.common.UiEvent;
import com.rallerex.vyprvpn.beta.R;

final class UpgradeClickListener implements View.OnClickListener {

    final SettingsMainPageActivity activity;

    UpgradeClickListener(SettingsMainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The upgrade page's link is requested before the button state is set; the page opens when
        // it arrives. The two tracking calls after it only record the tap.
        VpnApplication.getInstance().vpnBusinessThread.connectionHelper.requestUpgradeUri();
        activity.setUpgradeButtonState(true);
        AdjustEventTracker.trackEvent(UiEvent.UPGRADE_BUTTON_SETTINGS);
        Appboy.getInstance(activity).logCustomEvent(activity.getString(R.string.appboy_event_upgrade_button));
    }

}
