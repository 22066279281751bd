package com.rallerex.vyprvpn.app.frontend.ui.activities;

import android.widget.CompoundButton;

final class MixPanelCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MixPanelActive mixPanelActive;

    MixPanelCheckListener(MixPanelActive mixPanelActive) {
        this.mixPanelActive = mixPanelActive;
    }

    @Override
    public final void onCheckedChanged(CompoundButton b, boolean isChecked) {
        // Every toggle writes the new checked state through setMixpanelTracking. Nothing else is
        // updated here.
        MixPanelActive.access$2200().setMixpanelTracking(isChecked);
    }
}
