/*
 * Keeps the app's settings and login credentials in two preference stores, one for user settings
 * and one for login data, migration flags and a call counter, behind one process-wide instance.
 * The constructor upgrades older storage layouts once each, guarded by flags in the login store,
 * before any getter runs. The password is encrypted with the stored user name as its key, so
 * setUser must run before setPassword and before getPassword can decrypt. When the
 * don't-save-password option is on, the password lives only in the application object and a
 * background service rather than in preferences. Other changes are announced by a local broadcast
 * or logged.
 */
package com.rallerex.vyprvpn.app.datamodel.database;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.DnsMode;
import com.rallerex.vyprvpn.app.common.MessageTypes;
import com.rallerex.vyprvpn.app.common.MixPanelManager;
import com.rallerex.vyprvpn.app.common.PbeCipher;
import com.rallerex.vyprvpn.app.common.RoutingMode;
import com.rallerex.vyprvpn.app.common.SortOrder;
import com.rallerex.vyprvpn.app.common.SupportRequestType;
import com.rallerex.vyprvpn.app.common.VpnProtocol;
import com.rallerex.vyprvpn.app.common.log.AppLog;
import com.rallerex.vyprvpn.app.common.util.AppConfig;
import com.rallerex.vyprvpn.app.datamodel.server.ServerInfo;
import com.rallerex.vyprvpn.app.frontend.ui.activities.login.RequestPasswordActivity;
import com.rallerex.vyprvpn.app.service.VyprApplicationService;
import com.rallerex.vyprvpn.app.service.account2.VpnBusinessThread;
import com.rallerex.vyprvpn.beta.R;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Thin typed layer over preference keys: each getter supplies its default, so a key that was never
 * written reads as that default rather than failing.
 */
public class AppSettings {
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile AppSettings instance = null;

    /**
     * Store for user-facing settings (protocol, DNS, ports, per-app lists, account usage data).
     */
    public final PreferenceStore userPrefs;
    /**
     * Store for the user name, encrypted password, session flag, migration flags and API call
     * counter; the constructor's migrations move data into it.
     */
    public final PreferenceStore persistPrefs;
    public Context context;
    private MixPanelManager mixPanelManager;

    /**
     * Migrations run in order, each once, and each sets its own flag so later launches skip it.
     */
    private AppSettings(final Context c) {
        context = c;
        userPrefs = new PreferenceStore(context, "VyprUserPrefs");

        persistPrefs = new PreferenceStore(context, "VyprUserPrefsPersist");

        // migrate settings from old location, if needed
        if (!persistPrefs.getBoolean("settings_migrated", false)) {
            // First layout: plain user, password and session flag in the old "UserPrefs" file;
            // they are re-saved through the setters so the password is encrypted with the
            // just-stored user name.
            final SharedPreferences oldSettings = context.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE);
            final String oldUser = oldSettings.getString("User", "");
            final String oldPass = oldSettings.getString("Pass", "");
            final boolean oldSessionValid = oldSettings.getBoolean("SessionValid", false);
            setUser(oldUser);
            setPassword(oldPass);
            setSessionValid(oldSessionValid);
            AppLog.debug("Settings Migrated");
            persistPrefs.putBoolean("settings_migrated", true);
            // The old file is emptied only after the migrated flag is written, so a crash between
            // the two repeats the copy instead of losing data.
            context.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE).edit().clear().commit();
        }

        // Second layout: user and session flag lived in the user-settings store, with the password
        // encrypted by the user name.
        if (!persistPrefs.getBoolean("settings_migrated2", false)) {
            final String oldUser = userPrefs.getString("User", "");
            setUser(oldUser);
            // the user is stored first, so the password is decrypted with the migrated user name
            final String oldPass = PbeCipher.decrypt(userPrefs.getString("Pass", ""), getUser());
            setPassword(oldPass);
            final boolean oldSessionValid = userPrefs.getBoolean("SessionValid", false);
            setSessionValid(oldSessionValid);
            AppLog.debug("Settings Migrated 2");
            persistPrefs.putBoolean("settings_migrated2", true);
            // The password is now stored in the current form, so the third step has nothing to do.
            persistPrefs.putBoolean("settings_migrated3", true);
            // Only User and SessionValid are removed from the old user-settings file; its other
            // settings stay in use by userPrefs.
            final SharedPreferences.Editor userEdit = context.getSharedPreferences("VyprUserPrefs", Context.MODE_PRIVATE).edit();
            userEdit.remove("User");
            userEdit.remove("SessionValid");
            userEdit.commit();
        }

        // Third layout: the password in the login store was encrypted with a fixed key string
        // rather than the user name; it is decrypted with that key and re-saved in the current
        // form.
        if (!persistPrefs.getBoolean("settings_migrated3", false)) {
            final String oldPass = PbeCipher.decrypt(persistPrefs.getString("Pass", ""), "usersettingswrapperkey");
            setPassword(oldPass);
            AppLog.debug("Settings Migrated 3");
            persistPrefs.putBoolean("settings_migrated3", true);
        }

    }

    /**
     * Lazily builds the single instance under the class lock; the context given on the first call
     * is the one kept, and contexts passed later are ignored.
     */
    public static AppSettings getInstance(final Context c) {
        if (instance == null) {
            synchronized (AppSettings.class) {
                if (instance == null) {
                    instance = new AppSettings(c);
                }
            }
        }
        return instance;
    }

    /**
     * Falls back to the repository's first server in two cases: no stored name, or a name the
     * repository no longer knows.
     */
    public final ServerInfo getTargetedServer() {
        final String targetedHostName = userPrefs.getString("HostName", null);
        final VpnDataRepository repo = VpnApplication.getInstance().getDataRepository();
        if (targetedHostName == null) {
            return repo.getFirstServer();
        }
        final ServerInfo srv = repo.getServerByHostName(targetedHostName);
        if (srv != null) {
            return srv;
        } else {
            // Before falling back, sends an analytics debug event that separates an empty server
            // list from a stored name with no matching server.
            mixPanelManager = new MixPanelManager(context);
            if (repo.getAllServers().size() == 0) {
                mixPanelManager.trackActivity("DEBUG: Null Target", "no servers");
            } else {
                mixPanelManager.trackActivity("DEBUG: Null Target", "server: " + targetedHostName);
            }
            return repo.getFirstServer();
        }
    }

    /**
     * A null server stores null under HostName, so the next getTargetedServer call takes the
     * no-name path and returns the first server.
     */
    public final void setTargetedServer(final ServerInfo serverInfo) {
        String targetedServer = null;
        if (serverInfo != null) {
            targetedServer = serverInfo.region;
        }

        AppLog.debug("Targeted Server set to: " + targetedServer);
        // The server's region is stored under the HostName key, and getTargetedServer looks that
        // value up with getServerByHostName.
        userPrefs.putString("HostName", targetedServer);
        // Listeners learn of the change through a local broadcast sent after the value is saved,
        // so they read the new value.
        final Intent targetedServerChangedIntent = new Intent(MessageTypes.targetServerChanged);
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(targetedServerChangedIntent);
    }

    public final boolean isConnectionLoggingEnabled() {
        return userPrefs.getBoolean("ConnectionLogging", true);
    }

    public final void setConnectionLogging(final boolean connectionLoggingEnabled) {
        AppLog.debug("Connection Logging set to: " + connectionLoggingEnabled);
        userPrefs.putBoolean("ConnectionLogging", connectionLoggingEnabled);
    }

    public final boolean isAnalyticsLogging() {
        return userPrefs.getBoolean("AnalyticsLogging", true);
    }

    public final void setAnalyticsLogging(final boolean analyticsLoggingEnabled) {
        AppLog.debug("Analytics Logging set to: " + analyticsLoggingEnabled);
        userPrefs.putBoolean("AnalyticsLogging", analyticsLoggingEnabled);
    }

    public final String getUserId() {
        return userPrefs.getString("UserId", "");
    }

    public final void setUserId(final String userId) {
        userPrefs.putString("UserId", userId);
    }

    public final boolean isNatFirewallEnabled() {
        return userPrefs.getBoolean("NatFireWall", false);
    }

    /**
     * Counter kept in the login store, so it survives clearing of user settings; starts at 0.
     */
    public final long getApiCallNumber() {
        return persistPrefs.getLong("api_call_number", 0);
    }

    /**
     * Read-then-write with no lock: from 0 the first call stores 1, the next 2; two threads
     * calling at once can both store the same value.
     */
    public final void incrementApiCallNumber() {
        persistPrefs.putLong("api_call_number", getApiCallNumber() + 1);
    }

    // @ user name/pass related methods

    public final void setUser(final String user) {
        persistPrefs.putString("User", user);
    }

    public final String getUser() {
        return persistPrefs.getString("User", "");
    }

    /**
     * With don't-save on, the encrypted password goes to the application field and to the
     * background service via a start intent, and nothing is written to preferences; otherwise it
     * is written under Pass in the login store.
     */
    public final void setPassword(final String pass) {
        if (isDontSavePasswordEnabled()) {
            VpnApplication.getInstance().password = PbeCipher.encrypt(pass, getUser());
            // hand the encrypted password to the background service
            final Intent inteStartService = VyprApplicationService.createIntent(context, PbeCipher.encrypt(pass, getUser()));
            VpnApplication.getInstance().startService(inteStartService);
        }
        else {
            // Encryption keyed by getUser(): if the user name changes afterwards, decryption uses
            // the new name as key and will not recover this password.
            persistPrefs.putString("Pass", PbeCipher.encrypt(pass, getUser()));
        }
    }

    // return the decrypted password,
    // or return null if user setting is set to not store password and it cannot be loaded from the app or the service
    public final String getPassword() {
        // Looks for the password in order: application field, then the background service's copy,
        // then asks the user; only the first two can return a value.
        if (isDontSavePasswordEnabled()) {
            final VpnBusinessThread vpnBusinessThread = VpnBusinessThread.getInstance(VpnApplication.getInstance());
            String enc_pass = "";
            String pass_to_return = null;
            // Application field holds the encrypted form; it is decrypted with the current user
            // name.
            if (VpnApplication.getInstance().password != null) {
                enc_pass = VpnApplication.getInstance().password;
                pass_to_return = PbeCipher.decrypt(enc_pass, getUser());
            }
            else if (vpnBusinessThread.applicationService != null) {
                enc_pass = vpnBusinessThread.applicationService.password;
                VpnApplication.getInstance().password = enc_pass;
                pass_to_return = PbeCipher.decrypt(enc_pass, getUser());
            }
            else {
                // No copy anywhere: the password prompt opens in a new task, marked as shown
                // outside the app, but only for a valid session; the call still returns null.
                if (isSessionValid()) {
                    final Intent inteRequestPassword = new Intent(VpnApplication.getInstance(), RequestPasswordActivity.class);
                    inteRequestPassword.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    inteRequestPassword.putExtra("ShownOutsideApp",
                            true);
                    VpnApplication.getInstance().startActivity(inteRequestPassword);
                }
            }
            // Null here means the prompt was opened or no session exists; callers must handle
            // null.
            return pass_to_return;
        }
        else {
            // Stored path: an absent Pass reads as an empty string and is passed to decrypt as is.
            return PbeCipher.decrypt(persistPrefs.getString("Pass", ""), getUser());
        }

    }

    public final void clearPassword() {
        // Only the stored copy is cleared; copies held by the application object or the service
        // under don't-save mode are left alone.
        persistPrefs.putString("Pass", null);
    }

    public final void setSessionValid(final boolean sv) {
        persistPrefs.putBoolean("SessionValid", sv);
    }

    public final boolean isSessionValid() {
        return persistPrefs.getBoolean("SessionValid", false);
    }

    // @ end user name/pass related methods

    public final boolean isServerListSortByCountry() {
        return userPrefs.getBoolean("ServerListSortByCountry", true);
    }

    // Report crash
    public final void setCrashReporting(final boolean crashReportingEnabled) {
        AppLog.debug("Crash Reporting set to: " + crashReportingEnabled);
        userPrefs.putBoolean("CrashReports", crashReportingEnabled);
    }

    public final boolean isCrashReportingEnabled() {
        return userPrefs.getBoolean("CrashReports", true);
    }

    // App first open
    public final void clearAppFirstOpen() {
        AppLog.debug("App First Open set to: " + false);
        userPrefs.putBoolean("AppFirstOpen", false);
    }

    public final int getNotificationState() {
        return userPrefs.getInt("NotificationState", 1);
    }

    // store the Vpn protocol
    public final  void setVpnProtocol(final VpnProtocol vpnProtocol) {
        AppLog.debug("Vpn Protocol set to: " + vpnProtocol.toString());
        userPrefs.putString("VpnProtocol", vpnProtocol.toString());
    }

    // get the Vpn protocol, OPENVPN256 by default
    public final VpnProtocol getVpnProtocol() {
        // Stored as the enum name; a stored name that matches no constant makes valueOf throw
        // IllegalArgumentException.
        return VpnProtocol.valueOf(userPrefs.getString("VpnProtocol", VpnProtocol.OPENVPN256.toString()));
    }


    /**
     * Elements are cast to VpnProtocol, so a set holding any other type throws ClassCastException
     * before anything is saved; protocols are stored by enum name.
     */
    public final void setAllowedProtocols(final Set allowedVpnProtocols) {
        final Set<String> prefValues = new HashSet<>();
        for (final Object protocol : allowedVpnProtocols) {
            prefValues.add(((VpnProtocol) protocol).toString());
        }
        AppLog.debug("Allowed Protocols set to: " + prefValues.toString());
        userPrefs.putStringSet("AllowedProtocols", prefValues);
    }

    public final Set getAllowedProtocols() {
        // Missing key gives an empty set, so no protocols are allowed until setAllowedProtocols is
        // called.
        final Set<String> allowedVpnProtocols = userPrefs.getStringSet("AllowedProtocols", new HashSet<String>());
        final Set<VpnProtocol> vpnProtocolSet = new HashSet<>();
        for (final String allowedVpnProtocol : allowedVpnProtocols) {
            try {
                // Names that no longer match a constant are logged and skipped instead of failing
                // the whole read.
                vpnProtocolSet.add(VpnProtocol.valueOf(allowedVpnProtocol));
            } catch (Exception e) {
                AppLog.debug("Error in protocol parsing");
            }
        }
        return vpnProtocolSet;
    }

    public final boolean isAutoReConnect() {
        return userPrefs.getBoolean("SettingsAutoReConnect", true);
    }

    public final void setAutoReConnect(final boolean autoReConnect) {
        AppLog.debug("Auto Reconnect set to: " + autoReConnect);
        userPrefs.putBoolean("SettingsAutoReConnect", autoReConnect);
    }

    public final boolean isConnectOnAndroidStart() {
        return userPrefs.getBoolean("SettingsConnectOnAndroidStart", false);
    }

    public final boolean isConnectOnApplicationStart() {
        return userPrefs.getBoolean("SettingsConnectOnApplicationStart", false);
    }

    public final boolean isConnectOnCellular() {
        return userPrefs.getBoolean("SettingsConnectOnCellular", false);
    }

    public final boolean isConnectOnUnknownWiFi() {
        return userPrefs.getBoolean("SettingsConnectOnUnknownWiFi", false);
    }

    /**
     * Defaults to the first configured API host until another is chosen.
     */
    public final String getApiHostName() {
        return userPrefs.getString("ApiHostName", AppConfig.apiHosts[0]);
    }

    public final void setApiHostName(final String apiHostName) {
        // The change is logged only when the value differs, but it is written on every call.
        if (!getApiHostName().equals(apiHostName)) {
            AppLog.debug("Current Api Host Name set to: " + apiHostName);
        }
        userPrefs.putString("ApiHostName", apiHostName);
    }

    public final String getDlHostName() {
        return userPrefs.getString("DlHostName", AppConfig.downloadHosts[0]);
    }

    public final String getNetInfoType() {
        // Reads under the class monitor, the same lock getInstance uses while creating the
        // instance.
        synchronized(AppSettings.class) {
            return userPrefs.getString("NetInfoType", null);
        }
    }

    public final String getExternalIp() {
        // Until an address is stored, returns the localized "resolving" text, so callers may see
        // that text instead of an IP.
        return userPrefs.getString("ExternalIp", context.getString(R.string.ip_resolving));
    }

    public final void setDnsType(final DnsMode currentDnsType) {
        AppLog.debug("DNS type set to: " + currentDnsType.toString());
        userPrefs.putString("DnsType", currentDnsType.toString());
    }

    public final DnsMode getDnsType() {
        // Same rule as getVpnProtocol: default VYPRDNS, and an unknown stored name throws.
        return DnsMode.valueOf(userPrefs.getString("DnsType", DnsMode.VYPRDNS.toString()));
    }
    
    public final void setAlternativeDns1(final String alternativeDns1) {
        AppLog.debug("Alternative DNS 1 set to: " + alternativeDns1);
        userPrefs.putString("AlternativeDns1", alternativeDns1);
    }

    public final String getAlternativeDns1() {
        return userPrefs.getString("AlternativeDns1", "");
    }

    public final void setAlternativeDns2(final String alternativeDns2) {
        AppLog.debug("Alternative DNS 2 set to: " + alternativeDns2);
        userPrefs.putString("AlternativeDns2", alternativeDns2);
    }

    public final String getAlternativeDns2() {
        return userPrefs.getString("AlternativeDns2", "");
    }

    public final boolean isFastestServerSelected() {
        return userPrefs.getBoolean("FastestServerSelected", false);
    }
    
    public final void setFastestServerSelected(final boolean fastestServerSelected) {
        AppLog.debug("Fastest Server Selected set to: " + fastestServerSelected);
        userPrefs.putBoolean("FastestServerSelected", fastestServerSelected);
    }

    public final boolean hasAnalyticsLoggingSetting() {
        return userPrefs.hasKey("AnalyticsLogging");
    }

    public final boolean isAccountUba() {
        return userPrefs.getBoolean("accountIsUBA", false);
    }

    // Max UBA Data
    public final void setMaxUbaData(final long maxUbaData) {
        AppLog.debug("Max UBA Data set to: " + maxUbaData);
        userPrefs.putLong("maxUBAData", maxUbaData);
    }

    public final long getMaxUbaData() {
        return userPrefs.getLong("maxUBAData", 0);
    }

    // Remaining UBA Data
    public final void setRemainingUbaData(final long data) {
        AppLog.debug("Remaining UBA Data set to: " + data);
        userPrefs.putLong("remainingUBAData", data);
    }

    public final long getRemainingUbaData() {
        return userPrefs.getLong("remainingUBAData", 0);
    }

    // A usage-based account with no data left
    public final boolean isDataCapReached() {
        // True only for usage-based accounts with no remaining data: UBA with 0 or −5 left gives
        // true, UBA with 500 left gives false, and a non-UBA account gives false.
        return isAccountUba() && getRemainingUbaData() <= 0;
    }

    // An automatic connect needs a signed-in user with data left
    public final boolean canAutoConnect() {
        // Example: valid session with UBA and 0 remaining gives false; valid session on a non-UBA
        // account gives true.
        return isSessionValid() && !isDataCapReached();
    }

    // UBA Expired
    public final boolean isAccountExpired() {
        return userPrefs.getBoolean("accountIsExpired", false);
    }

    public final void setAccountExpired(final boolean accountIsExpired) {
        AppLog.debug("Account Is Expired set to: " + accountIsExpired);
        userPrefs.putBoolean("accountIsExpired", accountIsExpired);
    }

    public final void setMostRecentUbaThreshold(final int mostRecentThreshold) {
        AppLog.debug("Most Recent UBA Threshold set to: " + mostRecentThreshold);
        userPrefs.putInt("mostRecentThreshold", mostRecentThreshold);
    }

    public final String getTermsOfServiceUrl() {
        return userPrefs.getString("termsOfServiceUrl", "http://www.vendor.example/terms-of-service");
    }

    public final void setExternalIpResolved(final boolean resolved) {
        userPrefs.putBoolean("externalip_resolved", resolved);
    }

    public final boolean isExternalIpResolved() {
        return userPrefs.getBoolean("externalip_resolved", false);
    }

    public final boolean isPerAppEnabled() {
        return userPrefs.getBoolean("perAppEnabled", false);
    }

    public final boolean isPerAppViewShowDefault() {
        return userPrefs.getBoolean("perAppViewShowDefault", true);
    }

    public final boolean isPerAppViewShowAutoConnect() {
        return userPrefs.getBoolean("perAppViewShowAutoConnect", true);
    }

    public final boolean isPerAppViewShowBypass() {
        return userPrefs.getBoolean("perAppViewShowBypass", true);
    }

    public final SortOrder getPerAppSort() {
        return SortOrder.fromOrdinal(userPrefs.getInt("perAppSort", 0));
    }

    public final RoutingMode getPerAppSettingDefault() {
        return RoutingMode.fromOrdinal(userPrefs.getInt("perAppSettingDefault", 0));
    }

    public final void setPausedReconnect(final boolean pausedReconnect) {
        AppLog.debug("Paused Reconnect set to: " + pausedReconnect);
        userPrefs.putBoolean("paused_reconect", pausedReconnect);
    }

    public final boolean isPausedReconnect() {
        return userPrefs.getBoolean("paused_reconect", false);
    }

    public final void setPausedAutoConnect(final boolean pausedAutoConnect) {
        AppLog.debug("Paused Auto Reconnect set to: " + pausedAutoConnect);
        userPrefs.putBoolean("paused_autoconnect", pausedAutoConnect);
    }

    public final boolean isPausedAutoConnect() {
        return userPrefs.getBoolean("paused_autoconnect", false);
    }

    public final int getPortMin(final VpnProtocol protocol) {
        // Each port key is the prefix plus the protocol's API name, so every protocol keeps its
        // own value; min, max and custom all default to 443.
        return userPrefs.getInt("port_min" + protocol.toApiName(), 443);
    }

    public final void setPortMin(final VpnProtocol protocol, final int portMinValue) {
        AppLog.debug("Port Minimum for " + protocol.toString() + " set to: " + portMinValue);
        userPrefs.putInt("port_min" + protocol.toApiName(), portMinValue);
    }

    public final int getPortMax(final VpnProtocol protocol) {
        return userPrefs.getInt("port_max" + protocol.toApiName(), 443);
    }

    public final void setPortMax(final VpnProtocol protocol, final int portMaxValue) {
        AppLog.debug("Port Maximum for " + protocol.toString() + " set to: " + portMaxValue);
        userPrefs.putInt("port_max" + protocol.toApiName(), portMaxValue);
    }

    public final int getPortCustom(final VpnProtocol protocol) {
        return userPrefs.getInt("port_custom" + protocol.toApiName(), 443);
    }

    public final void setPortCustom(final VpnProtocol protocol, final int portManualValue) {
        AppLog.debug("Port Manual for " + protocol.toString() + " set to: " + portManualValue);
        userPrefs.putInt("port_custom" + protocol.toApiName(), portManualValue);
    }

    public final void setPortCustomType(final VpnProtocol protocol, final boolean isCustomPort) {
        AppLog.debug("Port Manual Type for " + protocol.toString() + " set to: " + isCustomPort);
        userPrefs.putBoolean("isPortCustom" + protocol.toApiName(), isCustomPort);
    }

    public final boolean isPortCustom(final VpnProtocol protocol) {
        return userPrefs.getBoolean("isPortCustom" + protocol.toApiName(), false);
    }

    public final int getPortRandom(final VpnProtocol protocol) {
        // Default −1 is returned when no random port was stored for this protocol.
        return userPrefs.getInt("port_random" + protocol.toApiName(), -1);
    }

    public final void setPortRandom(final VpnProtocol protocol, final int portAutoValue) {
        AppLog.debug("Port Auto for " + protocol.toString() + " set to: " + portAutoValue);
        userPrefs.putInt("port_random" + protocol.toApiName(), portAutoValue);
    }

    public final void setPerAppDisconnectFgStateList(final Set pkgs) {
        // A null or empty set removes the list by storing null; otherwise it is saved as a JSON
        // array of strings, e.g. {"a","b"} becomes ["a","b"].
        if (pkgs == null || pkgs.isEmpty()) {
            userPrefs.putString("perapp_disconnect_fg_state_list", null);
        }
        else {
            final JSONArray jsonArray = new JSONArray();
            for (final Object pkg : pkgs) {
                jsonArray.put((String) pkg);
            }
            userPrefs.putString("perapp_disconnect_fg_state_list", jsonArray.toString());
        }
    }

    /**
     * Reverse of the setter: a missing key gives an empty set, and duplicates in the stored array
     * collapse into one entry.
     */
    public final Set getPerAppDisconnectFgStateList() {
        final String sv = userPrefs.getString("perapp_disconnect_fg_state_list", null);
        final Set<String> pkgs = new HashSet<>();
        if (sv != null) {
            try {
                final JSONArray jsonArray = new JSONArray(sv);
                for (int inx = 0; inx < jsonArray.length(); inx++) {
                    pkgs.add(jsonArray.optString(inx));
                }
            } catch (final JSONException je) {
                // Malformed JSON is printed and swallowed; the packages read before the failure
                // are returned, which is none when the array itself cannot be parsed.
                je.printStackTrace();
            }
        }
        return pkgs;
    }

    /**
     * Background-state counterpart of the foreground list: same null-for-empty rule and JSON array
     * format under its own key.
     */
    public final void setPerAppDisconnectBgStateList(final Set pkgs) {
        if (pkgs == null || pkgs.isEmpty()) {
            userPrefs.putString("perapp_disconnect_bg_state_list", null);
        }
        else {
            final JSONArray jsonArray = new JSONArray();
            for (final Object pkg : pkgs) {
                jsonArray.put((String) pkg);
            }
            userPrefs.putString("perapp_disconnect_bg_state_list", jsonArray.toString());
        }
    }

    /**
     * Same parsing and error handling as the foreground list getter.
     */
    public final Set getPerAppDisconnectBgStateList() {
        final String sv = userPrefs.getString("perapp_disconnect_bg_state_list", null);
        final Set<String> pkgs = new HashSet<>();
        if (sv != null) {
            try {
                final JSONArray jsonArray = new JSONArray(sv);
                for (int inx = 0; inx < jsonArray.length(); inx++) {
                    pkgs.add(jsonArray.optString(inx));
                }
            } catch (JSONException je) {
                je.printStackTrace();
            }
        }
        return pkgs;
    }

    public final void addApptentiveEvent(final String event) {
        // Read-append-write of a comma-separated list with no lock, so duplicate events are kept
        // and two calls at once can lose one.
        final List<String> events = userPrefs.getStringList("apptenvive_events", new ArrayList<String>(), ",");
        events.add(event);
        userPrefs.putStringList("apptenvive_events", events, ",");
    }

    public final boolean hasLockCode() {
        // Stored as an enum ordinal; any stored value whose type is not NONE counts as a lock
        // code.
        final SupportRequestType lockCode =
                SupportRequestType.fromOrdinal(userPrefs.getInt("lock_code", 0));
        return lockCode != SupportRequestType.NONE;
    }

    public final void setLockCode(final SupportRequestType lockerCode) {
        userPrefs.putInt("lock_code", lockerCode.ordinal());
    }

    public final void setRequestPasswordDismissed(final boolean dismissed) {
        userPrefs.putBoolean("requestPasswordDismissed", dismissed);
    }

    public final boolean isRequestPasswordDismissed() {
        return userPrefs.getBoolean("requestPasswordDismissed", false);
    }

    public final boolean isDontSavePasswordEnabled() {
        return userPrefs.getBoolean("dontSavePasswordEnabled", false);
    }

    public final int getLastPortConnected() {
        // 443 is returned until a port is recorded after a connection.
        return userPrefs.getInt("lastPortConnected", 443);
    }

    public final void setLastPortConnected(final int portLastConnected) {
        AppLog.debug("Port Last Connected set to: " + portLastConnected);
        userPrefs.putInt("lastPortConnected", portLastConnected);
    }

    public final void setQuitTheApp(final boolean quitFlag) {
        userPrefs.putBoolean("quit_the_app", quitFlag);
    }

    public final boolean isQuitTheApp() {
        return userPrefs.getBoolean("quit_the_app", false);
    }
}
