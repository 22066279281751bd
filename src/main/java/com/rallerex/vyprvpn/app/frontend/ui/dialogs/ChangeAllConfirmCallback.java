/*
 * Runs when the change-all confirmation is accepted. It passes the chosen routing mode to the
 * repository's setPerAppMode, then tells SettingsPerAppActivity that a setting changed.
 */
package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

import com.afollestad.materialdialogs.MaterialDialog;
import com.rallerex.vyprvpn.app.common.RoutingMode;
import com.rallerex.vyprvpn.app.frontend.ui.activities.settings.SettingsPerAppActivity;

final class ChangeAllConfirmCallback extends MaterialDialog.ButtonCallback {
    final ChangeAllConfirmDialog dialog;
    final RoutingMode mode;
    ChangeAllConfirmCallback(ChangeAllConfirmDialog dialog, RoutingMode mode) {
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public void onPositive(MaterialDialog materialDialog) {
        // The casts fail unless the host is SettingsPerAppActivity. markSettingsChanged always
        // gets true here, while the single-app path passes whether the mode differed.
        VyprBaseDialogFragment.getDataRepository().setPerAppMode(mode);
        ((SettingsPerAppActivity) dialog.getActivity()).markFirstSettingChanged();
        ((SettingsPerAppActivity) dialog.getActivity()).markSettingsChanged(true);
    }
}
