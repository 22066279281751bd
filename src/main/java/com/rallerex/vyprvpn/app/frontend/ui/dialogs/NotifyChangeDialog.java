package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.rallerex.vyprvpn.beta.R;

public final class NotifyChangeDialog extends VyprBaseDialogFragment {
    /**
     * The listener and callback reach it through their dialog. It refers to the checkbox of this
     * dialog's latest onCreateDialog.
     */
    CheckBox doNotShowCheckBox;
    private View doNotShowLayout;

    public static NotifyChangeDialog newInstance() {
        return new NotifyChangeDialog();
    }

    @Override public Dialog onCreateDialog(final Bundle savedInstanceState) {
        ViewGroup dialogView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.per_app_change_notify_dialog, null);
        // Both fields are reassigned on every onCreateDialog, including on recreation.
        doNotShowCheckBox = (CheckBox) dialogView.findViewById(R.id.per_app_setting_do_not_show_checkbox);
        doNotShowLayout = dialogView.findViewById(R.id.per_app_setting_do_not_show_layout);
        // Tapping anywhere on the row toggles the checkbox, not only the box itself.
        doNotShowLayout.setOnClickListener(new NotifyDontShowClickListener(this));
        // Confirming saves the preference and finishes the host activity.
        return VyprDialogBuilder.createBuilder(getActivity())
                .customView(dialogView, true)
                .positiveText(getString(android.R.string.ok))
                .callback(new NotifyChangeConfirmCallback(this))
                .build();
    }
}
