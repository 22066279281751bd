/*
 * Builds the quit confirmation from the quit_dialog layout with cancel and quit buttons. Only the
 * quit button acts, through QuitAppConfirmCallback.
 */
package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import com.afollestad.materialdialogs.MaterialDialog;
import com.rallerex.vyprvpn.beta.R;

public final class QuitAppDialog extends VyprBaseDialogFragment{

    public static QuitAppDialog newInstance() {
        return new QuitAppDialog();
    }

    @Override public Dialog onCreateDialog(final Bundle savedInstanceState) {
        QuitAppConfirmCallback confirmCallback = new QuitAppConfirmCallback(this);
        MaterialDialog.Builder quitAppBuilder = VyprDialogBuilder.createBuilder(getActivity())
                .title(R.string.main_menu_quit_the_app_dialog_header)
                .customView(R.layout.quit_dialog, true)
                .negativeText(R.string.main_menu_quit_the_app_dialog_cancel)
                .positiveText(R.string.main_menu_quit_the_app_dialog_quit);
        // The callback finds R.id.dontshow_checkBox in the built dialog, so the quit_dialog layout
        // must contain a CheckBox with that id.
        quitAppBuilder.callback(confirmCallback);

        return quitAppBuilder.build();
    }
}
