/*
 * Main screen that shows the status card and follows the shared connection status. On first
 * creation it adds MainFragment, with two panes in landscape. It registers receivers for account
 * expiry, auth errors, busy changes, session updates and login data. While resumed it marks the UI
 * as active in the status and replays a pending usage warning. updateBusyDialog mirrors the
 * status's busy message in a progress dialog. The menu leads to settings or to quitting, with an
 * optional confirmation.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Menu;
import android.view.MenuItem;

import com.afollestad.materialdialogs.MaterialDialog;
import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.MessageTypes;
import com.rallerex.vyprvpn.app.frontend.ui.ToolbarActivity;
import com.rallerex.vyprvpn.app.frontend.ui.activities.settings.SettingsMainPageActivity;
import com.rallerex.vyprvpn.app.frontend.ui.dialogs.LoginErrorDialogFragment;
import com.rallerex.vyprvpn.app.frontend.ui.dialogs.MessageDialogFragment;
import com.rallerex.vyprvpn.app.frontend.ui.dialogs.QuitAppDialog;
import com.rallerex.vyprvpn.app.frontend.ui.statuscard.MainFragment;
import com.rallerex.vyprvpn.app.service.account2.ConnectionStatus;
import com.rallerex.vyprvpn.beta.R;

/**
 * The main screen. It hosts the status card fragment; its menu opens the settings or quits the
 * app.
 */
public class ActivityMain extends ToolbarActivity {

    /**
     * The busy dialog shown while an account operation runs.
     */
    Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A logged-out user was sent to the login screen; this one is already finishing.
        if (isFinishing()) {
            // Returning before setContentView also skips the receiver registration below.
            return;
        }
        setContentView(R.layout.activity_main);
        // On recreation the fragment manager restores MainFragment, so the fragment is added only
        // when there is no saved state.
        if (savedInstanceState == null) {
            // Landscape gives the two-pane layout; the flag is fixed when the fragment is created.
            boolean dualPane = getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE;
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_fragment_container, MainFragment.newInstance(dualPane))
                    .commit();
        }
        broadcastRegistry.register(MessageTypes.ACTION_ACCOUNT_EXPIRED, new AccountExpiredReceiver(this));
        broadcastRegistry.register(MessageTypes.ACTION_AUTH_ERROR, new LoginRetryReceiver(this));
        broadcastRegistry.register(MessageTypes.updateBusy, new MainStateReceiver(this));
        broadcastRegistry.register(MessageTypes.userSessionUpdate, new DismissDialogReceiver(this));
        broadcastRegistry.register(MessageTypes.updateLoginData, new MenuRefreshReceiver(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Usage warnings raised while no screen was listening are shown now.
        ConnectionStatus status = VpnApplication.getInstance().vpnBusinessThread.connectionStatus;
        status.uiActive = true;
        if (status.ubaPending) {
            // Cleared first, so each pending warning is shown only once.
            status.ubaPending = false;
            showAccountDialog(status.ubaExpiredFlag);
        }
        // Picks up a busy message that was set or cleared while the screen was paused.
        updateBusyDialog();
    }

    @Override
    protected void onPause() {
        // Cleared on every pause, so the status sees no active screen until the next onResume.
        VpnApplication.getInstance().vpnBusinessThread.connectionStatus.uiActive = false;
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_settings:
                startActivity(new Intent(this, SettingsMainPageActivity.class));
                return true;
            case R.id.action_quit:
                // The preference defaults to true, so the confirmation dialog shows until the
                // preference is stored as false.
                if (VpnApplication.getInstance().appSettings.userPrefs.getBoolean("quit_the_app_show_dialog", true)) {
                    QuitAppDialog.newInstance().show(getSupportFragmentManager(), "QuitAppDialog");
                } else {
                    finish();
                    VpnApplication.getInstance().vpnBusinessThread.connectionHelper.quitApp();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a message in a simple alert.
     */
    void showMessage(String message) {
        MessageDialogFragment.newInstance(message).show(getSupportFragmentManager(), "VyprSimpleAlert");
    }

    /**
     * Shows the busy message of the connection status in a progress dialog, or closes the dialog
     * when there is none. A login retry is over then too, so its dialog closes.
     */
    void updateBusyDialog() {
        String message = VpnApplication.getInstance().vpnBusinessThread.connectionStatus.message;
        if (message != null) {
            // An open dialog is kept as it is, so a changed message does not update its text until
            // the dialog closes and a new one opens.
            if (dialog == null || !dialog.isShowing()) {
                dialog = ProgressDialog.show(this, null, message);
            }
        } else {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            // The tag must name a DialogFragment holding a MaterialDialog, or the casts throw
            // ClassCastException.
            DialogFragment retryDialog = (DialogFragment) getSupportFragmentManager().findFragmentByTag("LoginTryAgainDialog");
            // Closed only when isPositiveHidden reports true for it, so a retry dialog that still
            // offers its positive button stays open.
            if (retryDialog != null && LoginErrorDialogFragment.isPositiveHidden((MaterialDialog) retryDialog.getDialog())) {
                retryDialog.dismiss();
            }
        }
    }
}
