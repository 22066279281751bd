/*
 * OK handler of NotifyChangeDialog. It saves the inverse of the do-not-show checkbox under
 * perAppNotifyChangeEffect, logs that value and finishes the hosting activity.
 */
package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

import com.afollestad.materialdialogs.MaterialDialog;
import com.rallerex.vyprvpn.app.common.log.AppLog;
import com.rallerex.vyprvpn.app.datamodel.database.AppSettings;

final class NotifyChangeConfirmCallback extends MaterialDialog.ButtonCallback {
    final NotifyChangeDialog dialog;
    NotifyChangeConfirmCallback(NotifyChangeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPositive(MaterialDialog materialDialog) {
        AppSettings appSettings = VyprBaseDialogFragment.getAppSettings();
        // The stored flag is inverted: a checked box stores false and an unchecked box stores
        // true.
        boolean dontShowEffect = !(dialog.doNotShowCheckBox.isChecked());
        AppLog.debug("Per App Notify Change Effect set to: " + dontShowEffect);
        appSettings.userPrefs.putBoolean("perAppNotifyChangeEffect", dontShowEffect);
        // Closes the hosting screen after the preference is saved.
        dialog.getActivity().finish();
    }
}
