package com.rallerex.vyprvpn.app.frontend.ui.activities;

import android.widget.CompoundButton;

import com.rallerex.vyprvpn.app.VpnApplication;

final class MixPanelCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MixPanelActive mixPanelActive;

    MixPanelCheckListener(MixPanelActive mixPanelActive) {
        this.mixPanelActive = mixPanelActive;
    }

    @Override
    public final void onCheckedChanged(CompoundButton b, boolean isChecked) {
        // Every toggle writes the new checked state through setAnalyticsLogging. Nothing else is
        // updated here.
        VpnApplication.getInstance().appSettings.setAnalyticsLogging(isChecked);
    }
}
