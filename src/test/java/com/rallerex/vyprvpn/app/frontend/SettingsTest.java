/*
 * Exercises each settings option end to end under Robolectric. signIn stores a signed-in state
 * before every test, and each test opens sub-pages from the settings page through Screens.open and
 * changes an option. It then checks the stored AppSettings value and the place that uses it: the
 * tunnel built by VpnServiceOperator, the notification manager, the log tables behind
 * VyprDataProvider, or the per-app repository. connect and establishTunnel drive the app's
 * connection code directly, and disconnect returns the business thread to DISCONNECTED after every
 * test so no connection carries over. WithTwoApps installs two launchable packages for the per-app
 * test.
 */
package com.rallerex.vyprvpn.app.frontend;

import static com.rallerex.vyprvpn.app.frontend.Screens.await;
import static com.rallerex.vyprvpn.app.frontend.Screens.dialog;
import static com.rallerex.vyprvpn.app.frontend.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.ConnectOrigin;
import com.rallerex.vyprvpn.app.common.DnsMode;
import com.rallerex.vyprvpn.app.common.RoutingMode;
import com.rallerex.vyprvpn.app.common.SortOrder;
import com.rallerex.vyprvpn.app.common.VpnProtocol;
import com.rallerex.vyprvpn.app.common.log.ConnectionLogger;
import com.rallerex.vyprvpn.app.datamodel.database.AppSettings;
import com.rallerex.vyprvpn.app.datamodel.database.VpnDataRepository;
import com.rallerex.vyprvpn.app.datamodel.database.VyprDataProvider;
import com.rallerex.vyprvpn.app.datamodel.server.ServerInfo;
import com.rallerex.vyprvpn.app.frontend.ui.activities.DNSActivity;
import com.rallerex.vyprvpn.app.frontend.ui.activities.settings.SettingsAddKnownNetworksActivity;
import com.rallerex.vyprvpn.app.frontend.ui.activities.settings.SettingsAutoConnectActivity;
import com.rallerex.vyprvpn.app.frontend.ui.activities.settings.SettingsConnectOnUntrustedActivity;
import com.rallerex.vyprvpn.app.frontend.ui.activities.settings.SettingsMainPageActivity;
import com.rallerex.vyprvpn.app.frontend.ui.activities.settings.SettingsPerAppActivity;
import com.rallerex.vyprvpn.app.frontend.ui.activities.settings.SettingsPortVpn256Activity;
import com.rallerex.vyprvpn.app.frontend.ui.activities.settings.SettingsProtocolActivity;
import com.rallerex.vyprvpn.app.frontend.ui.activities.settings.SettingsReportingActivity;
import com.rallerex.vyprvpn.app.service.account2.ConnectionState;
import com.rallerex.vyprvpn.app.service.vpn.openvpn.OpenVpnManager;
import com.rallerex.vyprvpn.app.service.vpn.openvpn.operators.VpnServiceOperator;
import com.rallerex.vyprvpn.beta.R;
import com.rallerex.vyprvpn.stubs.HostApplication;
import com.rallerex.vyprvpn.stubs.shadows.ShadowVpnServiceBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowVpnService;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The settings options, each from the settings page to where the code reads it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private VpnApplication app;
    private AppSettings settings;
    /**
     * The settings page every test starts from, built only after the signed-in state has been
     * stored.
     */
    private SettingsMainPageActivity page;

    /** Signed in, with a server list and the account's protocols and ports, as after a log-in. */
    @Before
    public void signIn() {
        app = VpnApplication.getInstance();
        settings = app.appSettings;
        // Session, credentials, servers and ports are all stored before the page is built, because
        // setup() runs the page's creation against them.
        settings.setSessionValid(true);
        settings.setUser("ann@example.com");
        settings.setPassword("secret1");
        app.getDataRepository().replaceServers(Arrays.asList(new ServerInfo("U.S. - Austin", "us1.vpn.rallerex.com",
                "us1.vpn.rallerex.com", "127.0.0.1", 1, "U.S.", "us",
                Arrays.asList(com.rallerex.vyprvpn.app.datamodel.database.ServerProtocol.openvpn_256))));
        // Only CHAMELEON and OPENVPN256 are allowed. OPENVPN256's port range of 1194 to 1200, both
        // ends included, is what the port tests check against.
        settings.setAllowedProtocols(new HashSet<>(Arrays.asList(VpnProtocol.CHAMELEON, VpnProtocol.OPENVPN256)));
        settings.setPortMin(VpnProtocol.OPENVPN256, 1194);
        settings.setPortMax(VpnProtocol.OPENVPN256, 1200);
        page = Robolectric.buildActivity(SettingsMainPageActivity.class).setup().get();
    }

    /** The app on a device with two other launchable apps, there before the app's first start. */
    public static class WithTwoApps extends HostApplication {
        @Override
        public void onCreate() {
            // Both packages are registered before super.onCreate runs the app's own start-up.
            installApp("com.example.mail", "Mail");
            installApp("com.example.browser", "Browser");
            super.onCreate();
        }

        private void installApp(String packageName, String label) {
            ShadowPackageManager packages = shadowOf(getPackageManager());
            PackageInfo info = new PackageInfo();
            info.packageName = packageName;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = packageName;
            // The label is set on both the application info and the launcher activity, so a list
            // built from either one shows Mail or Browser.
            info.applicationInfo.nonLocalizedLabel = label;
            packages.installPackage(info);
            // A MAIN/LAUNCHER filter on a .Main activity makes the package answer launcher-intent
            // queries.
            ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
            packages.addActivityIfNotPresent(launcher).nonLocalizedLabel = label;
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            packages.addIntentFilterForActivity(launcher, filter);
        }
    }

    @After
    public void disconnect() {
        ConnectionState state = app.vpnBusinessThread.eventHandler.state;
        // Only a live or starting connection is torn down, since DISCONNECTED and
        // PERMISSION_PENDING need nothing. The wait stops the next test from starting while
        // teardown is still in progress.
        if (state != ConnectionState.DISCONNECTED && state != ConnectionState.PERMISSION_PENDING) {
            app.vpnBusinessThread.connectionHelper.disconnect(ConnectOrigin.UI_IN_APP);
            await(() -> app.vpnBusinessThread.eventHandler.state == ConnectionState.DISCONNECTED);
        }
    }

    /** Connects, as the main screen's button does, until the daemon's configuration is written. */
    private void connect() {
        // A null prepare result means VPN permission counts as already granted, so the connect
        // does not stop at a permission request.
        ShadowVpnService.setPrepareResult(null);
        File config = new File(app.getCacheDir(), "android.conf");
        app.vpnBusinessThread.connectionHelper.connect(ConnectOrigin.UI_IN_APP);
        // The test waits until android.conf in the cache folder has content, and only then reads
        // the last connected port.
        await(() -> config.exists() && config.length() > 0);
    }

    @Test
    public void portOutsideTheRangeIsRefused() {
        SettingsProtocolActivity protocol = open(page, R.id.settings_protocol_bar, SettingsProtocolActivity.class);
        SettingsPortVpn256Activity port = open(protocol, R.id.openVpnPortConfig, SettingsPortVpn256Activity.class);
        // The range text on the page must mention the lower bound, 1194, set in signIn.
        assertTrue(((TextView) port.findViewById(R.id.manualPortRangeView)).getText().toString().contains("1194"));
        // Chooses the manual-port bar, then types 80, which lies below 1194 and so outside the
        // range.
        port.findViewById(R.id.bar_dns_alt).performClick();
        ((TextView) port.findViewById(R.id.portText)).setText("80");
        // Leaving the page validates the typed port. The invalidPort dialog must show, the page
        // must stay open, and the stored custom port must stay at 443.
        port.onBackPressed();
        dialog(port, "invalidPort");
        assertFalse(port.isFinishing());
        assertEquals(443, settings.getPortCustom(VpnProtocol.OPENVPN256));
    }

    @Test
    public void randomPortChoice() {
        // Starts in custom mode so the test shows that the tap switches the port to random.
        settings.setPortCustomType(VpnProtocol.OPENVPN256, true);
        SettingsProtocolActivity protocol = open(page, R.id.settings_protocol_bar, SettingsProtocolActivity.class);
        SettingsPortVpn256Activity port = open(protocol, R.id.openVpnPortConfig, SettingsPortVpn256Activity.class);
        port.findViewById(R.id.bar_dns_vypr).performClick();
        port.onBackPressed();
        assertTrue(port.isFinishing());
        assertFalse(settings.isPortCustom(VpnProtocol.OPENVPN256));
        // The port actually used must lie in 1194 to 1200 and must equal the stored random port.
        connect();
        int used = settings.getLastPortConnected();
        assertTrue(used >= 1194 && used <= 1200);
        assertEquals(used, settings.getPortRandom(VpnProtocol.OPENVPN256));
    }

    /** Brings the tunnel up as the VPN service does once the server has pushed its settings (DNS 10.8.0.1). */
    private ShadowVpnServiceBuilder establishTunnel() {
        // Permission counts as granted, as in connect. The service is built directly and given an
        // OpenVpnManager holding one pushed DNS server, and the shadow builder returned records
        // the DNS servers and disallowed apps that createTunInterface passed to it.
        ShadowVpnService.setPrepareResult(null);
        VpnServiceOperator service = Robolectric.buildService(VpnServiceOperator.class).create().get();
        service.connection = new OpenVpnManager(app, null);
        service.connection.addDnsServer("10.8.0.1");
        service.createTunInterface();
        return ShadowVpnServiceBuilder.getLastEstablished();
    }

    /**
     * The four octet fields of each address, in order.
     */
    private static final int[] PRIMARY_DNS = {R.id.editTextdns1field1, R.id.editTextdns1field2,
            R.id.editTextdns1field3, R.id.editTextdns1field4};
    private static final int[] SECONDARY_DNS = {R.id.editTextdns2field1, R.id.editTextdns2field2,
            R.id.editTextdns2field3, R.id.editTextdns2field4};

    private void typeAddress(DNSActivity dns, int[] fields, String address) {
        // The limit of -1 keeps trailing empty strings, so "9.9.9." splits into four parts with an
        // empty last octet. With the default limit the split would give only three parts, and
        // octets[3] would throw.
        String[] octets = address.split("\\.", -1);
        for (int i = 0; i < 4; i++) {
            ((TextView) dns.findViewById(fields[i])).setText(octets[i]);
        }
    }

    @Test
    public void dnsChoice() {
        DNSActivity dns = open(page, R.id.settings_dns_bar, DNSActivity.class);
        dns.findViewById(R.id.bar_dns_alt).performClick();
        // The DNS mode is stored as soon as the bar is tapped, before the page is left.
        assertEquals(DnsMode.ALTERNATIVE, settings.getDnsType());
        typeAddress(dns, PRIMARY_DNS, "9.9.9.");
        // The empty fourth octet makes the address invalid, so leaving the page must show
        // invalidDnsDialog and keep the page open.
        dns.onBackPressed();
        dialog(dns, "invalidDnsDialog");
        assertFalse(dns.isFinishing());

        typeAddress(dns, PRIMARY_DNS, "9.9.9.9");
        typeAddress(dns, SECONDARY_DNS, "1.0.0.1");
        dns.onBackPressed();
        assertTrue(dns.isFinishing());

        // With alternative DNS the tunnel must get the two typed servers in order, and not the
        // server-pushed 10.8.0.1.
        assertEquals(Arrays.asList("9.9.9.9", "1.0.0.1"), establishTunnel().dnsServers);

        dns = open(page, R.id.settings_dns_bar, DNSActivity.class);
        dns.findViewById(R.id.bar_dns_vypr).performClick();
        dns.onBackPressed();
        assertEquals(DnsMode.VYPRDNS, settings.getDnsType());
        // After switching back to VYPRDNS, the tunnel must use only the address the server pushed.
        assertEquals(Arrays.asList("10.8.0.1"), establishTunnel().dnsServers);
    }

    @Test
    public void autoConnectOptions() {
        SettingsAutoConnectActivity autoConnect =
                open(page, R.id.settings_autoconnect_bar, SettingsAutoConnectActivity.class);
        // Each box is clicked once, which flips it. The first three end up on and reconnect ends
        // up off, so reconnect must start on and the other three off.
        for (int id : new int[] {R.id.settings_connect_when_android_starts_checkbox,
                R.id.settings_connect_when_app_starts_checkbox, R.id.settings_connect_on_cellular_checkbox,
                R.id.reconnect_checkbox}) {
            autoConnect.findViewById(id).performClick();
        }
        assertTrue(settings.isConnectOnAndroidStart());
        assertTrue(settings.isConnectOnApplicationStart());
        assertTrue(settings.isConnectOnCellular());
        assertFalse(settings.isAutoReConnect());
    }

    @Test
    public void untrustedWifi() {
        VpnDataRepository networks = app.getDataRepository();
        WifiConfiguration home = new WifiConfiguration();
        // WifiConfiguration stores the SSID in quotes, while the list must show it without them.
        home.SSID = "\"Home\"";
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).addNetwork(home);
        SettingsConnectOnUntrustedActivity untrusted =
                open(page, R.id.settings_untrusted_wifi_bar, SettingsConnectOnUntrustedActivity.class);
        // Runs the work the page posted during setup before the switch is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        untrusted.findViewById(R.id.action_bar_switch).performClick();
        assertTrue(settings.isConnectOnUnknownWiFi());

        // A network the device knows, and one entered by name.
        SettingsAddKnownNetworksActivity add =
                open(untrusted, R.id.footerview, SettingsAddKnownNetworksActivity.class);
        ListView configured = add.findViewById(R.id.list);
        View row = configured.getAdapter().getView(0, null, configured);
        // At this point Home is the only Wi-Fi network configured on the device.
        assertEquals("Home", ((TextView) row.findViewById(R.id.textViewName)).getText().toString());
        // Tapping this button on a device network adds it to the trusted list, and isSsidAvailable
        // turns false once the repository has written it.
        row.findViewById(R.id.removeButton).performClick();
        await(() -> !networks.isSsidAvailable("Home"));
        add.findViewById(R.id.footerview).performClick();
        // A name typed into the addNetwork dialog is added the same way.
        MaterialDialog ssid = dialog(add, "addNetwork");
        ssid.getInputEditText().setText("Cafe");
        ssid.getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> !networks.isSsidAvailable("Cafe"));
        // The list follows the device's Wi-Fi networks.
        WifiConfiguration office = new WifiConfiguration();
        office.SSID = "\"Office\"";
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).addNetwork(office);
        // The connectivity broadcast makes the page reload the device networks. Home is already
        // trusted, so only Office must remain listed.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> configured.getAdapter().getCount() == 1 && "Office".equals(((TextView) configured.getAdapter()
                .getView(0, null, configured).findViewById(R.id.textViewName)).getText().toString()));

        ListView known = untrusted.findViewById(R.id.list);
        // The trusted list now holds Home and Cafe. The first row, whichever it is, is removed,
        // and its name must become available again.
        await(() -> known.getAdapter().getCount() == 2);
        View first = known.getAdapter().getView(0, null, known);
        String deleted = ((TextView) first.findViewById(R.id.textViewName)).getText().toString();
        first.findViewById(R.id.removeButton).performClick();
        await(() -> networks.isSsidAvailable(deleted) && known.getAdapter().getCount() == 1);
    }

    private void chooseNotificationState(int choice) {
        page.findViewById(R.id.settings_notification_bar).performClick();
        // choice is both the clicked list position and the stored state, and the summary line must
        // show the same entry of notification_states.
        MaterialDialog states = dialog(page, "notificaltionDialog");
        ((ListView) states.getCustomView()).performItemClick(null, choice, choice);
        states.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(choice, settings.getNotificationState());
        assertEquals(app.getResources().getStringArray(R.array.notification_states)[choice],
                ((TextView) page.findViewById(R.id.settings_notification_substate)).getText().toString());
    }

    @Test
    public void notificationSetting() {
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // In state 0, a connected notification is posted as ongoing.
        chooseNotificationState(0);
        app.stateNotifier.updateNotification(ConnectionState.CONNECTED, true);
        assertTrue((notifications.getAllNotifications().get(0).flags & Notification.FLAG_ONGOING_EVENT) != 0);

        chooseNotificationState(1);
        // Choosing state 1 clears the posted notification, and the next connected notification is
        // posted without the ongoing flag.
        assertEquals(0, notifications.size());
        app.stateNotifier.updateNotification(ConnectionState.CONNECTED, true);
        assertEquals(0, notifications.getAllNotifications().get(0).flags & Notification.FLAG_ONGOING_EVENT);

        chooseNotificationState(2);
        assertEquals(0, notifications.size());
        // In state 2, no notification is posted at all.
        app.stateNotifier.updateNotification(ConnectionState.CONNECTED, true);
        assertEquals(0, notifications.size());
    }

    /** The log rows this test wrote, told apart from the app's own by their cause. */
    private int rows(Uri table) {
        // The cause is passed as a bound selection argument, and try-with-resources closes the
        // cursor.
        try (Cursor cursor = app.getContentResolver().query(table, null, "Cause=?", new String[] {"reporting"}, null)) {
            return cursor.getCount();
        }
    }

    private void logAndTrack() {
        // Writes one connection-log row and one tracked event, both with the cause reporting. The
        // flush sends the event on to its table without waiting.
        ConnectionLogger.logConnectFailure("reporting", null);
        app.mixPanelManager.trackActivity("Settings", "reporting");
        app.mixPanelManager.flushEvents();
    }

    @Test
    public void reportingSwitches() throws Exception {
        SettingsReportingActivity reporting =
                open(page, R.id.settings_reporting_bar, SettingsReportingActivity.class);
        // Each click flips a switch; the asserts below show that all three end up off.
        reporting.findViewById(R.id.settings_improvevypr_switch).performClick();
        reporting.findViewById(R.id.settings_crashreporting_switch).performClick();
        reporting.findViewById(R.id.settings_connectionlogging_switch).performClick();
        assertFalse(settings.isAnalyticsLogging());
        assertFalse(settings.isCrashReportingEnabled());
        assertFalse(settings.isConnectionLoggingEnabled());
        logAndTrack();
        // Nothing is expected to appear, so there is no condition to await. A fixed half-second
        // pause gives background writes time to land before the tables are counted.
        Thread.sleep(500);
        assertEquals(0, rows(VyprDataProvider.CONNECTION_LOGS_URI));
        assertEquals(0, rows(VyprDataProvider.MIXPANEL_LOGS_URI));

        // With analytics and connection logging back on, exactly one new row must appear in each
        // table; crash reporting stays off.
        reporting.findViewById(R.id.settings_improvevypr_switch).performClick();
        reporting.findViewById(R.id.settings_connectionlogging_switch).performClick();
        logAndTrack();
        await(() -> rows(VyprDataProvider.CONNECTION_LOGS_URI) == 1 && rows(VyprDataProvider.MIXPANEL_LOGS_URI) == 1);
    }

    private static String row(ListView list, int position, int textId) {
        // Builds the row fresh from the adapter, so the text reflects the adapter's current data.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(textId)).getText().toString();
    }

    /**
     * Finds the dialog by tag, taps each bar in its custom view in the order given, then confirms.
     */
    private void pick(SettingsPerAppActivity perApp, String tag, int... bars) {
        MaterialDialog dialog = dialog(perApp, tag);
        for (int bar : bars) {
            dialog.getCustomView().findViewById(bar).performClick();
        }
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    @Config(application = WithTwoApps.class)
    public void perAppSettings() throws Exception {
        SettingsPerAppActivity perApp = open(page, R.id.settings_per_app_bar, SettingsPerAppActivity.class);
        ListView list = perApp.findViewById(R.id.per_app_list_view);
        // The two installed apps are the only rows, with Browser first.
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals("Browser", row(list, 0, R.id.per_app_name));
        perApp.findViewById(R.id.action_bar_switch).performClick();
        assertTrue(settings.isPerAppEnabled());

        // Mail bypasses the VPN.
        list.performItemClick(null, 1, 1);
        // Row 1 is Mail. Choosing bypass must show in Mail's state text and make Mail the tunnel's
        // only disallowed app.
        pick(perApp, "PerAppChangeSettingDialog", R.id.per_app_bypass_setting_bar);
        String bypass = app.getString(R.string.settings_per_app_setting_bypass_vpn);
        await(() -> bypass.equals(row(list, 1, R.id.per_app_state_text)));
        assertEquals(Arrays.asList("com.example.mail"), establishTunnel().disallowedApplications);

        shadowOf(perApp).clickMenuItem(R.id.per_app_sort);
        // Clicks the position equal to BY_SETTING.ordinal(). Sorted by setting, Mail, the only app
        // off the default, must come first.
        MaterialDialog sort = dialog(perApp, "sortDialog");
        ((ListView) sort.getCustomView()).performItemClick(null, SortOrder.BY_SETTING.ordinal(), 0);
        sort.getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> "Mail".equals(row(list, 0, R.id.per_app_name)));

        // Only the apps on the default setting are shown.
        shadowOf(perApp).clickMenuItem(R.id.per_app_view);
        MaterialDialog show = dialog(perApp, "viewDialog");
        RecyclerView choices = show.getRecyclerView();
        // The dialog's RecyclerView is measured and laid out by hand so that view holders exist
        // for positions 1 and 2.
        choices.measure(0, 0);
        choices.layout(0, 0, 480, 800);
        // Toggles the choices at positions 1 and 2 before confirming.
        choices.findViewHolderForAdapterPosition(1).itemView.performClick();
        choices.findViewHolderForAdapterPosition(2).itemView.performClick();
        show.getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> list.getAdapter().getCount() == 1 && "Browser".equals(row(list, 0, R.id.per_app_name)));
        // A search of two words keeps the hidden Mail hidden.
        Cursor shown = ((CursorAdapter) list.getAdapter()).getCursor();
        // The cursor in use before typing is kept, so the wait ends only once the search has
        // swapped in a new cursor.
        EditText search = perApp.findViewById(R.id.per_app_search_edit_text);
        search.setText("Browser Mail");
        await(() -> ((CursorAdapter) list.getAdapter()).getCursor() != shown);
        // The count is read only after the new cursor has arrived.
        assertEquals(1, list.getAdapter().getCount());
        search.setText("");

        // Changing all apps needs both the setting choice and the confirmation dialog, after which
        // both packages must be set to auto-connect.
        shadowOf(perApp).clickMenuItem(R.id.per_app_change_all);
        pick(perApp, "PerAppChangeSettingDialog", R.id.per_app_auto_connect_setting_bar);
        dialog(perApp, "changeAllConfirmation").getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> app.getDataRepository().getAutoConnectPackages().size() == 2);

        // An app uninstalled since it was set to bypass the VPN leaves the others bypassing it.
        app.getDataRepository().setPerAppMode(RoutingMode.BYPASS_VPN);
        List<String> bypassed = app.getDataRepository().getBypassVpnPackages();
        shadowOf(app.getPackageManager()).deletePackage(bypassed.get(0));
        // subList(1, 2) needs the list to hold at least two packages. The first one is deleted
        // from the package manager, and only the second must stay disallowed.
        assertEquals(bypassed.subList(1, 2), establishTunnel().disallowedApplications);
    }
}
