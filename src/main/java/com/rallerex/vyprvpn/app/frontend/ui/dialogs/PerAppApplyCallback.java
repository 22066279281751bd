/*
 * OK handler of the per-app settings dialog. It works from the same PerAppSettingsState that the
 * dialog's listeners change. With applyToAll set, it closes this dialog and opens
 * ChangeAllConfirmDialog with the chosen mode's ordinal, which leaves the write to that
 * confirmation. Otherwise it writes the ordinal into the connectionState column of this package's
 * per-app row through the content resolver and then notifies SettingsPerAppActivity.
 */
package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;

import com.afollestad.materialdialogs.MaterialDialog;
import com.rallerex.vyprvpn.app.common.RoutingMode;
import com.rallerex.vyprvpn.app.common.log.AppLog;
import com.rallerex.vyprvpn.app.datamodel.database.VpnDataRepository;
import com.rallerex.vyprvpn.app.datamodel.database.VyprDataProvider;
import com.rallerex.vyprvpn.app.frontend.ui.activities.settings.SettingsPerAppActivity;

final class PerAppApplyCallback extends MaterialDialog.ButtonCallback {
    final PerAppSettingsDialog settingsDialog;
    final PerAppSettingsState state;
    final String packageName;
    PerAppApplyCallback(PerAppSettingsDialog dialog, PerAppSettingsState state, String packageName) {
        this.settingsDialog = dialog;
        this.state = state;
        this.packageName = packageName;
    }

    @Override
    public void onPositive(MaterialDialog materialDialog) {
        if (state.applyToAll) {
            Bundle args = new Bundle();
            // Bundle has no RoutingMode type, so the ordinal is sent and ChangeAllConfirmDialog
            // rebuilds the mode with fromOrdinal. selectedMode must be non-null here, or ordinal()
            // throws.
            args.putInt("appChangeAll", state.selectedMode.ordinal());
            // This dialog is closed first so that only the confirmation stays on screen.
            settingsDialog.dismiss();
            ChangeAllConfirmDialog confirmDialog = new ChangeAllConfirmDialog();
            confirmDialog.setArguments(args);
            confirmDialog.show(settingsDialog.getActivity().getSupportFragmentManager(), "changeAllConfirmation");

        } else {
            VpnDataRepository repository = VyprBaseDialogFragment.getDataRepository();
            RoutingMode newMode = state.selectedMode;
            AppLog.debug(packageName + "Per App Setting updated to " + newMode.toString());
            ContentValues values = new ContentValues();
            // The column holds the mode's ordinal, and PerAppSettingsDialog maps values 0 to 2
            // back to a mode.
            values.put("connectionState", newMode.ordinal());
            // The package name is passed as a bind argument instead of being written into the
            // clause text.
            String whereClause = "packageName=?";
            String[] whereArgs = {packageName};
            Context context = repository.context;
            // The row is written even when the pick matches the starting mode, but
            // markSettingsChanged then gets false because initialMode equals selectedMode. The
            // casts require SettingsPerAppActivity as host.
            context.getContentResolver().update(VyprDataProvider.PER_APP_SETTINGS_URI,
                    values, whereClause, whereArgs);
            ((SettingsPerAppActivity) settingsDialog.getActivity()).markFirstSettingChanged();
            ((SettingsPerAppActivity) settingsDialog.getActivity()).markSettingsChanged(state.initialMode != state.selectedMode);
        }
    }
}
