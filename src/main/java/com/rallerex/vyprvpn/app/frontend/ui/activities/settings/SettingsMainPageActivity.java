/*
 * Builds the main settings screen. onCreate wires each settings row to its own click listener and
 * shows the data-usage section only when isAccountUba is true. onResume refreshes the protocol,
 * DNS and notification labels and registers receivers for the upgrade response and updateBusy
 * messages. updateUsage reads remaining data from the app settings and starts the arc animation,
 * which calls back into onProgressChanged to redraw the amount through updateUsageText frame by
 * frame. The upgrade button is disabled with a one-second timeout by setUpgradeButtonState(true)
 * and enabled again in onUpgradeUrlReceived, while notification choices return through
 * getDialogsCallbacks by dialog tag.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.content.BroadcastReceiver;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.ApptentiveLifecycle;
import com.rallerex.vyprvpn.app.common.DnsMode;
import com.rallerex.vyprvpn.app.common.MessageTypes;
import com.rallerex.vyprvpn.app.common.util.AppUtils;
import com.rallerex.vyprvpn.app.common.util.AppConfig;
import com.rallerex.vyprvpn.app.frontend.ui.custom.ArcProgressView;
import com.rallerex.vyprvpn.app.frontend.ui.custom.ProgressAnimationListener;
import com.rallerex.vyprvpn.app.frontend.ui.dialogs.MessageDialogFragment;
import com.rallerex.vyprvpn.app.frontend.ui.dialogs.SingleChoiceCallbackListener;
import com.rallerex.vyprvpn.app.frontend.ui.dialogs.SingleChoiceDialogFragment;
import com.rallerex.vyprvpn.app.frontend.ui.dialogs.VyprCallbackActivity;
import com.rallerex.vyprvpn.app.frontend.ui.dialogs.VyprDialogCallback;
import com.rallerex.vyprvpn.beta.R;

import java.util.Calendar;

/**
 * Activity for showing the VyprVPN settings page.
 */
public class SettingsMainPageActivity extends SettingsDrillDownActivity
        implements VyprCallbackActivity, ProgressAnimationListener {
    private TextView protocolValue;
    private TextView dnsValue;
    ViewGroup freeAccountSection;
    private TextView spaceUsed;
    TextView spaceMax;
    private TextView spaceUsedUnit;
    TextView daysLeft;
    ArcProgressView usageProgressView;
    private LinearLayout perAppBar;
    TextView notificationSubstate;

    Button upgradeButton;
    /**
     * Remaining data in bytes as last read by updateUsage; it is null until then and is saved
     * across recreation only when it is known.
     */
    Long remainingUsage;
    /**
     * Target arc percentage from 0 to 100, set by updateUsage and used as the divisor in
     * onProgressChanged.
     */
    float progressPercent;
    /**
     * Handler of the most recent upgrade timeout, kept so onUpgradeUrlReceived can cancel it; it
     * is null until the button is first disabled.
     */
    Handler handler;

    // status and usage/upgrade receivers
    private BroadcastReceiver upgradeUrlReceiver = new UpgradeUrlReceiver(this);
    private BroadcastReceiver statusReceiver = new VpnStateReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_main_page);

        freeAccountSection = (ViewGroup) findViewById(R.id.settings_free_account_section);
        usageProgressView = (ArcProgressView) findViewById(R.id.settings_usage_progress_view);

        spaceUsed = (TextView) findViewById(R.id.settings_free_account_space_used);
        spaceMax = (TextView) findViewById(R.id.settings_free_account_space_max);
        upgradeButton = (Button) findViewById(R.id.settings_account_upgrage_button);
        upgradeButton.setOnClickListener(upgradeClickListener);

        spaceUsedUnit = (TextView) findViewById(R.id.settings_free_account_space_used_unit);
        daysLeft = (TextView) findViewById(R.id.settings_free_account_days_left);
        TextView spaceRemaining = (TextView) findViewById(R.id.settings_free_account_space_remaining);

        spaceUsedUnit.setTypeface(AppConfig.tertiaryTypeface);
        spaceRemaining.setTypeface(AppConfig.secondaryTypeface);

        protocolValue = (TextView) findViewById(R.id.settings_protocol_value);
        View settingsProtocolBar = findViewById(R.id.settings_protocol_bar);
        settingsProtocolBar.setOnClickListener(new OpenProtocolClickListener(this));
        // hide protocol bar on API 15 and older
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            settingsProtocolBar.setVisibility(View.GONE);
        }
        dnsValue = (TextView) findViewById(R.id.settings_dns_value);
        findViewById(R.id.settings_dns_bar).setOnClickListener(new OpenDnsClickListener(this));
        findViewById(R.id.settings_autoconnect_bar).setOnClickListener(new OpenAutoConnectClickListener(this));
        findViewById(R.id.settings_untrusted_wifi_bar).setOnClickListener(new OpenConnectOnUntrustedClickListener(this));
        perAppBar = (LinearLayout) findViewById(R.id.settings_per_app_bar);
        perAppBar.setOnClickListener(new OpenPerAppClickListener(this));
        notificationSubstate = (TextView) findViewById(R.id.settings_notification_substate);
        LinearLayout notificationBar = (LinearLayout) findViewById(R.id.settings_notification_bar);
        // The notification row stays clickable except on a television running Lollipop or later,
        // where the row is hidden instead.
        if (!AppUtils.isTelevision(this) || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            notificationBar.setOnClickListener(new NotificationBarClickListener(this));
        } else {
            notificationBar.setVisibility(View.GONE);
        }
        findViewById(R.id.settings_reporting_bar).setOnClickListener(new OpenReportingClickListener(this));
        findViewById(R.id.settings_spread_the_word).setOnClickListener(new SpreadTheWordClickListener(this));
        findViewById(R.id.settings_vyprforbusiness).setOnClickListener(new VyprVpnForBusinessClickListener(this));
        findViewById(R.id.settings_help_improve).setOnClickListener(new HelpImproveClickListener(this));
        findViewById(R.id.settings_apps_devs_progs).setOnClickListener(new OpenVyprAppsClickListener(this));
        findViewById(R.id.settings_more_products).setOnClickListener(new OpenMoreAppsClickListener(this));
        findViewById(R.id.settings_takeback).setOnClickListener(new OpenTakeBackInternetClickListener(this));
        findViewById(R.id.settings_forums).setOnClickListener(new OpenForumClickListener(this));
        findViewById(R.id.settings_account).setOnClickListener(new OpenAccountClickListener(this));
        findViewById(R.id.settings_about).setOnClickListener(new OpenAboutClickListener(this));
        findViewById(R.id.settings_help).setOnClickListener(new OpenHelpClickListener(this));
        findViewById(R.id.settings_logout_button).setOnClickListener(new LogoutClickListener(this));

        findViewById(R.id.settings_earn_more_data_button).setOnClickListener(new OpenShareVyprVpnClickListener(this));
        findViewById(R.id.settings_days_left_button).setOnClickListener(new ShowUsageLeftDialogClickListener(this));

        // On restore, the saved amount is only drawn as text; the remainingUsage field itself
        // stays null until updateUsage runs.
        if (VpnApplication.getInstance().appSettings.isAccountUba()) {
            freeAccountSection.setVisibility(View.VISIBLE);
            if (savedInstanceState != null && savedInstanceState.containsKey("remaining_usage")) {
                updateUsageText(savedInstanceState.getLong("remaining_usage"));
            }
        } else {
            freeAccountSection.setVisibility(View.GONE);
        }

        // refresh after a short delay
        new Handler().postDelayed(new RefreshRunnable(this), 500);
    }

    @Override
    public void onStart() {
        super.onStart();
        ApptentiveLifecycle.startSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApptentiveLifecycle.stopSession(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume asks for fresh account data and puts the upgrade button back to enabled,
        // clearing any disabled state left from before the pause.
        VpnApplication.getInstance().vpnBusinessThread.connector.fetchAccountInBackground();
        upgradeButton.setOnClickListener(upgradeClickListener);
        setUpgradeButtonState(false);

        // show settings
        int notificationOrdinal = VpnApplication.getInstance().appSettings.getNotificationState();
        // The stored notification state is used directly as an index into the notification_states
        // array, so it must fall inside that array.
        notificationSubstate.setText(getResources().getStringArray(R.array.notification_states)[notificationOrdinal]);
        // Any protocol other than the two named cases is shown with the 256 label.
        switch (VpnApplication.getInstance().appSettings.getVpnProtocol()) {
            case CHAMELEON:
                protocolValue.setText(getString(R.string.settings_protocol_chameleon));
                break;
            case OPENVPN160:
                protocolValue.setText(getString(R.string.settings_protocol_openvpn160));
                break;
            default:
                protocolValue.setText(getString(R.string.settings_protocol_openvpn256));
                break;
        }
        DnsMode currentDnsMode = VpnApplication.getInstance().appSettings.getDnsType();
        // Every DNS mode other than VYPRDNS is shown with the alternate-DNS label.
        switch (currentDnsMode) {
            case VYPRDNS:
                dnsValue.setText(getString(R.string.settings_DNS_Vypr_v2));
                break;
            default:
                dnsValue.setText(getString(R.string.settings_DNS_Alt_v2));
                break;
        }

        broadcastRegistry.register(MessageTypes.webPanelUpgradeToUnlimitedResponse, upgradeUrlReceiver);
        broadcastRegistry.register(MessageTypes.updateBusy, statusReceiver);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The key matches the one onCreate reads; nothing is saved if updateUsage has not yet set
        // a value.
        if (remainingUsage != null) {
            outState.putLong("remaining_usage", remainingUsage);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onProgressChanged(float progress) {
        // Scales the final amount by how far the animation has got: with remainingUsage
        // 500,000,000 and progressPercent 25, a frame at progress 12.5 shows 250,000,000, drawn as
        // 250 MB, and the last frame at 25 shows the full amount.
        updateUsageText((long) (remainingUsage * progress / progressPercent));
    }

    private void updateUsageText(long currentRemainingUsage) {
        // Below one billion bytes the amount is rounded to whole megabytes, so 734,600,000 gives
        // 735 MB; from one billion up it is shown in gigabytes with one decimal, so 1,500,000,000
        // gives 1.5 GB, formatted with the default locale.
        if (currentRemainingUsage < 1000000000L) {
            spaceUsed.setText(String.valueOf(Math.round(currentRemainingUsage / 1E06F)));
            spaceUsedUnit.setText(R.string.settings_data_size_mb);
        } else {
            spaceUsed.setText(String.format("%.1f", (currentRemainingUsage / 1E09F)));
            spaceUsedUnit.setText(R.string.settings_data_size_gb);
        }
    }

    void showNotificationDialog() {
        // The tag passed to show must equal the case in getDialogsCallbacks so the chosen item
        // reaches notificationDialogListener; the current state is preselected.
        SingleChoiceDialogFragment.newInstance(R.string.notification_settings_header,
                R.array.notification_states, VpnApplication.getInstance().appSettings.getNotificationState(),
                R.string.simple_dialog_ok, R.string.server_select_cancel)
                .show(getSupportFragmentManager(), "notificaltionDialog");
    }

    void onUpgradeUrlReceived(String url) {
        // Re-enables the button and cancels the pending timeout so that it does not also fire
        // after this response.
        setUpgradeButtonState(false);
        if (handler != null) {
            handler.removeCallbacks(timeoutTask);
        }
        // A null URL means the request failed: the status message is shown only when it equals the
        // no-network text, and any other status gets the generic upgrade-request error.
        if (url != null) {
            openUrlWithUtmQuery(url, "upgrade-to-unlimited", "settings");
        } else {
            String message = VpnApplication.getInstance().vpnBusinessThread.statusMessage
                    .equals(getString(R.string.vpn_err_no_network))
                    ? VpnApplication.getInstance().vpnBusinessThread.statusMessage
                    : getString(R.string.settings_account_uri_request_error);
            Toast.makeText(getBaseContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    void updateUsage() {
        boolean isUba = VpnApplication.getInstance().appSettings.isAccountUba();
        // Visibility is set again on every call because the account type is read fresh here, not
        // taken from onCreate.
        freeAccountSection.setVisibility(isUba ? View.VISIBLE : View.GONE);
        if (isUba) {
            Long previousUsage = remainingUsage;
            remainingUsage = VpnApplication.getInstance().appSettings.getRemainingUbaData();
            // a large jump in the remaining data means a friend has joined
            if (previousUsage != null && remainingUsage - previousUsage >= 499000000L
                    && remainingUsage > 500000000L) {
                MessageDialogFragment.newInstance(getString(R.string.settings_usage_friend_joined_dialog_title),
                        getString(R.string.settings_usage_friend_joined_dialog_content))
                        .show(getSupportFragmentManager(), "VyprSimpleAlert");
            }
            // Progress is remaining data as a share of a fixed 2,000,000,000-byte cap: 500,000,000
            // gives 25 percent, and any amount at or above the cap stays at 100.
            long maxUsage = 2000000000L;
            progressPercent = 100.0F;
            if (remainingUsage < maxUsage && maxUsage > 0L) {
                progressPercent = remainingUsage * 100.0F / maxUsage;
            }
            // The listener is attached before setProgress so each animation frame reaches
            // onProgressChanged, which needs remainingUsage and progressPercent already set above.
            usageProgressView.setProgressAnimationUpdateListener(this);
            usageProgressView.setProgress(progressPercent);
            // With the fixed cap of 2,000,000,000 the gigabyte branch is taken, giving the
            // whole-number label 2 GB.
            String maxText = maxUsage < 1000000000L
                    ? String.format("%d %s", maxUsage / 1000000L, getString(R.string.settings_data_size_mb))
                    : String.format("%d %s", maxUsage / 1000000000L, getString(R.string.settings_data_size_gb));
            spaceMax.setText(maxText);
            // The rotation date is read as seconds and multiplied into milliseconds; integer
            // division by 86,400,000 keeps whole days only, so 2.9 days left shows as 2.
            long remainingDays = (VpnApplication.getInstance().appSettings.userPrefs.getLong("accountRotationDate", 0L)
                    * 1000L - Calendar.getInstance().getTimeInMillis()) / 86400000L;
            daysLeft.setText(getResources()
                    .getQuantityString(R.plurals.settings_data_days_remaining, (int) remainingDays, remainingDays));
        }
    }

    /**
     * Passing true blocks further taps by removing the click listener and schedules timeoutTask
     * one second later on a new handler; passing false restores white text and the listener.
     */
    public final void setUpgradeButtonState(boolean disabled) {
        if (disabled) {
            handler = new Handler();
            handler.postDelayed(timeoutTask, 1000);
            upgradeButton.setOnClickListener(null);
        } else {
            //noinspection deprecation
            upgradeButton.setTextColor(getResources().getColor(R.color.white));
            upgradeButton.setOnClickListener(upgradeClickListener);
        }
    }

    Runnable timeoutTask = new UpgradeTimeoutRunnable(this);

    View.OnClickListener upgradeClickListener = new UpgradeClickListener(this);

    /**
     * Returns the notification listener for its dialog tag and null for every other tag.
     */
    @SuppressWarnings("SwitchStatementWithoutDefaultBranch")
    @Override
    public final VyprDialogCallback getDialogsCallbacks(String tag) {
        VyprDialogCallback result = null;
        switch (tag) {
            case "notificaltionDialog":
                result = notificationDialogListener;
                break;
        }
        return result;
    }

    private SingleChoiceCallbackListener notificationDialogListener = new NotificationStateListener(this);

}
