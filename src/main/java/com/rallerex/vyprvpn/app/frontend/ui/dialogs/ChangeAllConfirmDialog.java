/*
 * Builds the confirmation shown before one routing mode is applied to all apps. The mode arrives
 * as an ordinal under "appChangeAll" and is turned back into a RoutingMode for
 * ChangeAllConfirmCallback.
 */
package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import com.afollestad.materialdialogs.MaterialDialog;
import com.rallerex.vyprvpn.app.common.RoutingMode;
import com.rallerex.vyprvpn.beta.R;

public final class ChangeAllConfirmDialog extends VyprBaseDialogFragment {

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // getArguments() must be set before the dialog is shown, and PerAppApplyCallback does set
        // them.
        final RoutingMode state = RoutingMode.fromOrdinal(getArguments().getInt("appChangeAll"));

        MaterialDialog.Builder builder = VyprDialogBuilder.createBuilder(getActivity())
                .title(R.string.settings_per_app_setting_change_all_verify_dialog_title)
                .content(R.string.settings_per_app_setting_change_all_verify_dialog_info)
                .positiveText(R.string.server_select_apply).negativeText(android.R.string.cancel)
                .callback(new ChangeAllConfirmCallback(this, state));
        return builder.build();
    }
}
