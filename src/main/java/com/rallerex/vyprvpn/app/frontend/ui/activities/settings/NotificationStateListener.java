/*
 * Applies a notification-state choice from a single-choice dialog on the main settings page. It
 * shows the chosen label, stores the index in user preferences under NotificationState, and then
 * cancels notifications already posted.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.log.AppLog;
import com.rallerex.vyprvpn.app.datamodel.database.AppSettings;
import com.rallerex.vyprvpn.app.frontend.ui.dialogs.SingleChoiceCallbackListener;
import com.rallerex.vyprvpn.app.service.notification.NotificationHelper;
import com.rallerex.vyprvpn.beta.R;

final class NotificationStateListener implements SingleChoiceCallbackListener {

    final SettingsMainPageActivity activity;

    NotificationStateListener(SettingsMainPageActivity activity) {
        this.activity = activity;
    }

    /**
     * selection indexes the notification_states array directly, so a value outside that array
     * throws ArrayIndexOutOfBoundsException before anything is saved.
     */
    @Override
    public final void onSelected(int selection) {
        // Update notification substate
        activity.notificationSubstate.setText(activity.getResources().getStringArray(R.array.notification_states)[selection]);

        // Update app settings to new notification value
        AppSettings settings = VpnApplication.getInstance().appSettings;
        AppLog.debug("Notification State set to: " + selection);
        // The raw index is stored, so its meaning depends on the order of the notification_states
        // array used for the label.
        settings.userPrefs.putInt("NotificationState", selection);
        NotificationHelper.cancelNotifications(activity);
    }

}
