/*
 * Builds the routing-mode dialog for one app, or for all apps when no app name is given.
 * onCreateDialog reads the app name, package and current mode ordinal from the arguments and fills
 * a fresh PerAppSettingsState. It then preselects the matching radio button. The three mode click
 * listeners, the checkbox listener and PerAppApplyCallback all share that one state object. The
 * listeners update it as the user taps, and the callback reads it on OK.
 */
package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.RoutingMode;
import com.rallerex.vyprvpn.beta.R;

public final class PerAppSettingsDialog extends VyprBaseDialogFragment {

    /**
     * All-null arguments give the change-all variant: a null app name sets applyToAll, and a null
     * mode is stored as -1.
     */
    public static PerAppSettingsDialog newInstance() {
        return PerAppSettingsDialog.newInstance(null, null, null);
    }

    public static PerAppSettingsDialog newInstance(String appName, String appPackageName, RoutingMode appStatus) {
        PerAppSettingsDialog dialog = new PerAppSettingsDialog();
        Bundle args = new Bundle();
        args.putString("appName", appName);
        args.putString("appPackageName", appPackageName);
        // -1 means no mode. onCreateDialog converts only values 0 to 2.
        args.putInt("appCurrentSetting", appStatus == null ? -1 : appStatus.ordinal());

        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // getArguments() must be non-null, so the dialog has to be created through newInstance.
        final String packageName = getArguments().getString("appPackageName", null);
        String appName = getArguments().getString("appName", null);
        final int currentSetting = getArguments().getInt("appCurrentSetting");
        RoutingMode originalState = null;
        // Keeps -1 and other out-of-range values away from fromOrdinal. For example, -1 leaves
        // originalState null, so no radio is preselected unless change-all mode replaces the mode
        // below.
        if (currentSetting >= 0 && currentSetting <= 2) {
            originalState = RoutingMode.fromOrdinal(currentSetting);
        }
        PerAppSettingsState state = new PerAppSettingsState();
        // Only the app name decides apply-to-all; a null package name alone does not.
        state.applyToAll = appName == null;
        state.initialMode = originalState;

        ViewGroup dialogView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.per_app_setting_dialog, null);
        final CheckBox checkBox = (CheckBox) dialogView.findViewById(R.id.per_app_setting_apply_to_all_checkbox);
        RelativeLayout applyToAllLayout = (RelativeLayout) dialogView.findViewById(R.id.per_app_setting_apply_to_all_layout);
        // In change-all mode the info text is shown, the apply-to-all row is hidden, and the
        // starting mode becomes the app-wide default.
        if (state.applyToAll) {
            dialogView.findViewById(R.id.per_app_change_all_info).setVisibility(View.VISIBLE);
            applyToAllLayout.setVisibility(View.GONE);
            state.initialMode = VpnApplication.getInstance().appSettings.getPerAppSettingDefault(); //get current mode
        }

        final RadioButton vpnPreferredRadio = (RadioButton) dialogView.findViewById(R.id.per_app_default_radio);
        final RadioButton autoConnectRadio = (RadioButton) dialogView.findViewById(R.id.per_app_auto_connect_radio);
        final RadioButton bypassRadio = (RadioButton) dialogView.findViewById(R.id.per_app_bypass_radio);
        final RelativeLayout vpnPreferredBar = (RelativeLayout) dialogView.findViewById(R.id.per_app_default_setting_bar);
        final RelativeLayout autoBar = (RelativeLayout) dialogView.findViewById(R.id.per_app_auto_connect_setting_bar);
        final RelativeLayout bypassBar = (RelativeLayout) dialogView.findViewById(R.id.per_app_bypass_setting_bar);

        // The callback gets the same state object that the listeners change, so it sees the final
        // pick.
        MaterialDialog.Builder builder = VyprDialogBuilder.createBuilder(getActivity())
                .customView(dialogView, true).positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel).callback(new PerAppApplyCallback(this, state, packageName));

        if (!state.applyToAll) {
            builder.title(appName);
        } else {
            builder.title(R.string.settings_per_app_menu_change_all); //set title
        }

        MaterialDialog materialDialog = builder.build();

        // applyToAll keeps the value derived from the app name until the box is toggled, because
        // only a change fires this listener.
        checkBox.setOnCheckedChangeListener(new PerAppCheckedListener(this, state));

        // A null initialMode matches no branch and leaves all three radios unchecked.
        if (state.initialMode == RoutingMode.VPN_PREFERRED) {
            vpnPreferredRadio.setChecked(true);
        } else if (state.initialMode == RoutingMode.AUTO_CONNECT) {
            autoConnectRadio.setChecked(true);
        } else if (state.initialMode == RoutingMode.BYPASS_VPN) {
            bypassRadio.setChecked(true);
        }

        // Must run after the preselection above. From here on selectedMode holds the user's
        // current pick, which the click listeners overwrite, while initialMode keeps the starting
        // mode.
        state.selectedMode = state.initialMode;
        // Each mode listener goes on both the radio and its surrounding row, so tapping either one
        // selects the mode.
        VpnPreferredClickListener vpnPreferredClickListener =
                new VpnPreferredClickListener(this, vpnPreferredRadio, autoConnectRadio, bypassRadio, state);
        vpnPreferredRadio.setOnClickListener(vpnPreferredClickListener);
        vpnPreferredBar.setOnClickListener(vpnPreferredClickListener);

        AutoConnectClickListener autoConnectClickListener =
                new AutoConnectClickListener(this, vpnPreferredRadio, autoConnectRadio, bypassRadio, state);
        autoBar.setOnClickListener(autoConnectClickListener);
        autoConnectRadio.setOnClickListener(autoConnectClickListener);

        BypassVpnClickListener bypassVpnClickListener = new BypassVpnClickListener
                (this, vpnPreferredRadio, autoConnectRadio, bypassRadio, state);
        // Below Lollipop (API 21) the bypass row is hidden and no bypass listener is attached.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            bypassBar.setVisibility(View.GONE);
        } else {
            bypassBar.setOnClickListener(bypassVpnClickListener);
            bypassRadio.setOnClickListener(bypassVpnClickListener);
        }
        return materialDialog;
    }
}
