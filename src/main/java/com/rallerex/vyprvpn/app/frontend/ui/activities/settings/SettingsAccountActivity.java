package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.MessageTypes;
import com.rallerex.vyprvpn.app.datamodel.database.AppSettings;
import com.rallerex.vyprvpn.app.service.account2.VpnBusinessThread;
import com.rallerex.vyprvpn.beta.R;

/**
 * VyprVPN account settings activity.  User name, account type, web control panel
 */
public class SettingsAccountActivity extends SettingsDrillDownActivity {
  Runnable timeoutRunnable = new ShowProgressRunnable(this);
  Handler timeoutHandler;
  View.OnClickListener webControlPanelClickListener = new AccountActionClickListener(this);
  private TextView usernameView;
  private TextView accountTypeView;
  private View webControlPanelBar;
  ProgressBar progressBar;

  private BroadcastReceiver accountReceiver = new AccountMessageReceiver(this);

  /**
   * Handles the web control panel URI response: opens the URI, or shows an error toast when there is none.
   */
  static void onWebPanelUriResult(SettingsAccountActivity activity, String uri) {
    // timeoutHandler exists only after setLoading(true) has run. Removing the pending runnable
    // stops it from firing after the response has already arrived.
    if (activity.timeoutHandler != null) {
      activity.timeoutHandler.removeCallbacks(activity.timeoutRunnable);
    }
    activity.setLoading(false);
    if (uri != null) {
      activity.openUrlWithUtmQuery(uri, "account-web-control-panel", "settings");
    } else {
      // The no-network message is shown as-is when it is the business thread's last status
      // message. Any other failure gets the generic URI request error.
      String message = VpnApplication.getInstance().vpnBusinessThread.statusMessage
          .equals(activity.getString(R.string.vpn_err_no_network))
          ? VpnApplication.getInstance().vpnBusinessThread.statusMessage
          : activity.getString(R.string.settings_account_uri_request_error);
      Toast.makeText(activity.getBaseContext(), message, Toast.LENGTH_LONG).show();
    }
  }

  static VpnBusinessThread getBusinessThread() {
    return VpnApplication.getInstance().vpnBusinessThread;
  }

  @Override
  public void onCreate(Bundle icicle) {
    super.onCreate(icicle);
    setContentView(R.layout.activity_settings_account);

    usernameView = (TextView) findViewById(R.id.settings_account_username);
    accountTypeView = (TextView) findViewById(R.id.settings_account_accounttype);
    progressBar = (ProgressBar) findViewById(R.id.progressBar);

    webControlPanelBar = findViewById(R.id.settings_webcontrolpanel_bar);
    webControlPanelBar.setOnClickListener(webControlPanelClickListener);

    broadcastRegistry.register(MessageTypes.webPanelUriResponse, accountReceiver);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Each return to the screen hides the progress bar and reattaches the bar's click listener.
    // The pending timeout runnable is not removed here.
    setLoading(false);
    AppSettings appSettings = VpnApplication.getInstance().appSettings;
    String username = appSettings.getUser();
    // A null or empty stored user falls back to the not-logged-in text.
    if (TextUtils.isEmpty(username)) {
      username = getString(R.string.not_logged_in_email_info);
    }

    usernameView.setText(username);
    accountTypeView.setText(
        VpnApplication.getInstance().appSettings.userPrefs.getString("accountLevelDisplay", ""));
  }

  /**
   * While loading, the web control panel bar stops taking clicks and the timeout runnable is scheduled
   * after a short delay; otherwise the progress bar is hidden and the bar takes clicks again.
   *
   * @param isLoading is the requestor loading or not
   */
  public final void setLoading(final boolean isLoading) {
    if (isLoading) {
      // Each call makes a new Handler and keeps only the latest. onWebPanelUriResult can therefore
      // cancel only the most recent posting.
      timeoutHandler = new Handler();
      timeoutHandler.postDelayed(timeoutRunnable, 1000L);
      // Detaching the listener keeps repeat taps away from it until setLoading(false) reattaches
      // it.
      webControlPanelBar.setOnClickListener(null);
    } else {
      progressBar.setVisibility(View.INVISIBLE);
      webControlPanelBar.setOnClickListener(webControlPanelClickListener);
    }
  }
}
