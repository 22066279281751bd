package com.rallerex.vyprvpn.app.frontend.ui.activities;

import android.widget.CompoundButton;

final class ConnectionLoggingCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ConnectionLoggingActivity activity;

    ConnectionLoggingCheckListener(ConnectionLoggingActivity logging) {
        this.activity = logging;
    }

    @Override
    public final void onCheckedChanged(CompoundButton b, boolean isChecked) {
        // The flag is saved first. Then update() runs on every toggle, whether the box was checked
        // or unchecked.
        ConnectionLoggingActivity.access$2200().setConnectionLogging(isChecked);
        ConnectionLoggingActivity.access$2300().controller.connection.update();
    }
}
