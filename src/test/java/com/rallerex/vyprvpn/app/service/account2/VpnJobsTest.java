/*
 * End-to-end Robolectric tests of the VPN connection jobs, run through the real activities,
 * notification, widgets, and boot and network broadcasts. They check the connection state that the
 * business thread keeps. Each test starts signed in through LoginTask against the host
 * application's API server. The app launches a real daemon process from its cache directory, and
 * the tests find it among this JVM's descendant processes, read the config it was given and send
 * it signals. waitFor polls each condition while idling the main looper, because the work runs on
 * background threads and reaches the UI through the looper. Teardown stops retries, the business
 * thread and every daemon, in that order.
 */
package com.rallerex.vyprvpn.app.service.account2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.ConnectOrigin;
import com.rallerex.vyprvpn.app.common.ConnectTrigger;
import com.rallerex.vyprvpn.app.common.ConnectionState;
import com.rallerex.vyprvpn.app.common.NotificationAction;
import com.rallerex.vyprvpn.app.common.RoutingMode;
import com.rallerex.vyprvpn.app.common.VpnProtocol;
import com.rallerex.vyprvpn.app.common.log.ConnectionCause;
import com.rallerex.vyprvpn.app.common.log.ConnectionEntry;
import com.rallerex.vyprvpn.app.common.util.OperationExecutor;
import com.rallerex.vyprvpn.app.common.util.OperationType;
import com.rallerex.vyprvpn.app.datamodel.database.VyprDataProvider;
import com.rallerex.vyprvpn.app.frontend.ui.activities.ActivityMain;
import com.rallerex.vyprvpn.app.frontend.ui.activities.QuitAppActivity;
import com.rallerex.vyprvpn.app.frontend.ui.activities.ServerSelectActivity;
import com.rallerex.vyprvpn.app.frontend.ui.activities.SplashActivity;
import com.rallerex.vyprvpn.app.frontend.ui.activities.settings.SettingsAutoConnectActivity;
import com.rallerex.vyprvpn.app.frontend.ui.activities.settings.SettingsConnectOnUntrustedActivity;
import com.rallerex.vyprvpn.app.frontend.ui.activities.settings.SettingsMainPageActivity;
import com.rallerex.vyprvpn.app.frontend.ui.activities.settings.SettingsPerAppActivity;
import com.rallerex.vyprvpn.app.frontend.ui.activities.settings.SettingsPortChameleonActivity;
import com.rallerex.vyprvpn.app.frontend.ui.activities.settings.SettingsPortVpn256Activity;
import com.rallerex.vyprvpn.app.frontend.ui.activities.settings.SettingsProtocolActivity;
import com.rallerex.vyprvpn.app.frontend.ui.dialogs.LogoutDialogFragment;
import com.rallerex.vyprvpn.app.frontend.ui.widgets.NewWidgetLarge;
import com.rallerex.vyprvpn.app.frontend.ui.widgets.VyprWidgetProviderSmall;
import com.rallerex.vyprvpn.app.service.VyprNotificationService;
import com.rallerex.vyprvpn.beta.R;
import com.rallerex.vyprvpn.stubs.HostApplication;
import com.rallerex.vyprvpn.stubs.shadows.ShadowVpnServiceBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import java.io.File;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.stream.Collectors;

/** The VPN jobs, from where a user starts each, against the stand-ins of the API server and the daemon. */
@RunWith(RobolectricTestRunner.class)
public class VpnJobsTest {
    /**
     * Set in signIn. Every helper reads state and settings through this instance.
     */
    private VpnApplication app;

    /** Signed in through the app's own log-in, with an account of the run's API server stand-in. */
    @Before
    public void signIn() {
        // The account must exist on the API server before the login below, or LoginTask cannot get
        // a session.
        HostApplication.apiServer.addConfirmedAccount("ann@example.com", "secret");
        app = VpnApplication.getInstance();
        app.appSettings.clearAppFirstOpen();
        app.appSettings.setUser("ann@example.com");
        app.appSettings.setPassword("secret");
        // Runs the login on this thread with the business thread's connector. The assertion after
        // it makes a failed sign-in show up here, not later as a confusing failure inside a test.
        new LoginTask(app.vpnBusinessThread.connector).run();
        assertTrue(app.appSettings.isSessionValid());
    }

    /** No daemon outlives a test: retries stop, the app stops its daemon, and what it ran has ended. */
    @After
    public void tearDown() throws Exception {
        // Cleared first, so a reconnect that is still scheduled cannot launch a daemon once the
        // thread is gone.
        VpnStateMachine.resetRetries();
        // quitSafely lets the messages already queued finish. The join then waits up to ten
        // seconds for the thread to end.
        app.vpnBusinessThread.quitSafely();
        app.vpnBusinessThread.join(10000);
        // A daemon that still runs after the thread has ended is told to disconnect through the
        // connection handler.
        if (daemon() != null) {
            app.vpnBusinessThread.connectionHandler.disconnect();
        }
        // Matched by the cache directory path in the command line, so only processes launched by
        // this app are waited on. Each gets ten seconds to exit. One that does not is killed and
        // fails the test, naming its command line.
        ProcessHandle[] daemons = ProcessHandle.current().descendants()
                .filter(p -> p.info().commandLine().orElse("").contains(app.getCacheDir().getPath())).toArray(ProcessHandle[]::new);
        for (ProcessHandle child : daemons) {
            try {
                child.onExit().get(10, TimeUnit.SECONDS);
            } catch (TimeoutException e) {
                child.destroyForcibly();
                throw new AssertionError("the daemon did not exit: " + child.info().commandLine().orElse(""));
            }
        }
        // Cast because getActiveCount is only on ThreadPoolExecutor. Waiting for it to reach zero
        // means no network task from this test is still running when the next test starts.
        ThreadPoolExecutor network = (ThreadPoolExecutor) OperationExecutor.getExecutor(OperationType.FastNetworkOperation);
        waitFor("the network tasks", () -> network.getActiveCount() == 0);
    }

    /** Waits, idling the main looper, until the condition holds. */
    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // A thirty-second deadline on the wall clock. On timeout the message names what was
        // awaited and the event handler's state at that moment.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + " in " + VpnApplication.getInstance().vpnBusinessThread.eventHandler.state);
            }
            // Each round, the idle delivers UI updates that were posted to the main looper, and
            // the 10 ms sleep gives the background threads time to move on.
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // One more idle after the condition holds, so UI updates posted with it are applied before
        // the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Read straight from the business thread's status object rather than from any view, so it
     * shows the state before the UI redraws.
     */
    private ConnectionState state() {
        return app.vpnBusinessThread.connectionStatus.connectionState;
    }

    @Test
    public void connectAndDisconnectFromTheConnectButton() throws Exception {
        ActivityController<ActivityMain> main = Robolectric.buildActivity(ActivityMain.class).setup();
        main.get().findViewById(R.id.connect_button_connect_doconnect).performClick();

        // The system asks the user for the VPN permission, through the main screen.
        waitFor("the permission request", () -> shadowOf(app).peekNextStartedActivity() != null);
        // The permission intent was started from the application context. Passing it to the main
        // screen as a new intent, between pause and resume, makes the screen start the system
        // request for a result, which is answered below.
        main.pause().newIntent(shadowOf(app).getNextStartedActivity()).resume();
        ShadowLooper.idleMainLooper();
        Intent request = shadowOf(main.get()).getNextStartedActivityForResult().intent;
        // Set before the result is delivered, so a later prepare finds the permission granted and
        // the connect goes on.
        ShadowVpnService.setPrepareResult(null);
        shadowOf(main.get()).receiveResult(request, Activity.RESULT_OK, null);

        // Records each distinct state in the order polled, adding a state only when it differs
        // from the last one seen. The list never has two equal neighbours, for example
        // [DISCONNECTED, CONNECTING, …, CONNECTED].
        List<ConnectionState> seen = new ArrayList<>();
        waitFor("CONNECTED", () -> {
            if (seen.isEmpty() || seen.get(seen.size() - 1) != state()) {
                seen.add(state());
            }
            return state() == ConnectionState.CONNECTED;
        });
        // The daemon's steps are quick; at least one of them shows between connecting and connected.
        assertTrue(seen.toString(), seen.contains(ConnectionState.CONNECTING) && seen.stream().anyMatch(
                s -> s.compareTo(ConnectionState.CONNECTING) > 0 && s.compareTo(ConnectionState.CONNECTED) < 0));
        // Sorting must leave the list unchanged, so the states arrived in enum order and never
        // went back. For example, CONNECTING, a later step and then CONNECTING again would sort
        // differently and fail.
        assertEquals(seen.toString(), seen.stream().sorted().collect(Collectors.toList()), seen);
        Activity screen = main.get();
        // The footer names the server connected to once the state is CONNECTED.
        assertEquals("U.S. - Los Angeles, CA", text(screen, R.id.lightboard_footer_text));
        // The interface as the daemon pushed it, IPv6 included.
        ShadowVpnServiceBuilder tunnel = ShadowVpnServiceBuilder.getLastEstablished();
        // Compared as ordered lists with prefix lengths, IPv4 first, exactly as the last
        // established builder recorded them.
        assertEquals(Arrays.asList("10.8.0.2/24", "fd00::2/64"), tunnel.addresses);
        assertTrue(tunnel.routes.toString(), tunnel.routes.contains("fd00::/64"));
        assertEquals(Arrays.asList("10.8.0.1", "fd00::1"), tunnel.dnsServers);
        assertEquals(Arrays.asList("vpn.example"), tunnel.searchDomains);
        // The flag and the VPN IP arrive after CONNECTED, so they are waited for instead of
        // asserted at once.
        waitFor("the flag", () -> ((ImageView) screen.findViewById(R.id.flag)).getDrawable() != null);
        waitFor("the VPN IP", () -> text(screen, R.id.ip_location).equals("127.0.0.1"));
        waitForTheDaemonsRate(screen);
        ListView log = screen.findViewById(R.id.connection_log_content_list);
        // Only the entry at position 0 is checked, through the same format() text that the list
        // shows.
        waitFor("the log entry", () -> log.getCount() > 0 && ((ConnectionEntry) log.getItemAtPosition(0)).format().contains("Connect success"));

        screen.findViewById(R.id.connect_button_disconnect).performClick();
        waitFor("DISCONNECTED", () -> state() == ConnectionState.DISCONNECTED);
        // Once disconnected, the connect button shows its connect label again.
        assertEquals(screen.getString(R.string.btn_connect_label), text(screen, R.id.connect_button_connect_label));
    }

    @Test
    public void cancelTappedAtOnceLeavesNoDaemon() throws Exception {
        // A null prepare result means the permission is already granted, so the click connects
        // with no system prompt.
        ShadowVpnService.setPrepareResult(null);
        Activity main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Cancelled while the connect still waits behind a database write.
        CountDownLatch write = new CountDownLatch(1);
        // A task on the LocalOperation executor holds until the latch is counted down, which keeps
        // the connect from getting past its database write.
        OperationExecutor.getExecutor(OperationType.LocalOperation).execute(() -> {
            try {
                write.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        main.findViewById(R.id.connect_button_connect_doconnect).performClick();
        // The busy view with its cancel button appears only after the connect has started. Until
        // then findViewById returns null.
        waitFor("the cancel button", () -> main.findViewById(R.id.connect_button_busy_cancel) != null);
        main.findViewById(R.id.connect_button_busy_cancel).performClick();
        waitFor("DISCONNECTED", () -> state() == ConnectionState.DISCONNECTED);
        // Released only after DISCONNECTED, so the held-back write runs after the cancel. The
        // check that follows shows it does not restart the connection.
        write.countDown();
        assertStaysDisconnectedWithNoDaemon();

        // Cancelled as the daemon is launched.
        File config = new File(app.getCacheDir(), "android.conf");
        main.findViewById(R.id.connect_button_connect_doconnect).performClick();
        waitFor("the daemon's launch", () -> config.length() > 0);
        main.findViewById(R.id.connect_button_busy_cancel).performClick();
        waitFor("DISCONNECTED", () -> state() == ConnectionState.DISCONNECTED);
        assertStaysDisconnectedWithNoDaemon();
    }

    private void assertStaysDisconnectedWithNoDaemon() throws Exception {
        // Two seconds gives a late write or launch time to act. Then the state and the process
        // list must both still show nothing running.
        Thread.sleep(2000);
        assertEquals(ConnectionState.DISCONNECTED, state());
        assertNull(daemon());
    }

    @Test
    public void connectsToTheServerPickedInTheListAndToTheFastest() throws Exception {
        ShadowVpnService.setPrepareResult(null);
        Activity main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Picks the row by its displayed name. The daemon config then names that server's host,
        // which is how the test shows the pick took effect.
        pickServer(main, "Japan - Tokyo");
        waitFor("CONNECTED", () -> state() == ConnectionState.CONNECTED);
        assertEquals("Japan - Tokyo", text(main, R.id.lightboard_footer_text));
        // The host of the picked server appears in the daemon's certificate name check.
        assertTrue(config().contains("verify-x509-name jp1.localhost name"));
        disconnect(main);

        // The fastest entry is found by its localized label, in the same way as a named server.
        pickServer(main, main.getString(R.string.fastestserver_fastest_server));
        waitFor("CONNECTED", () -> state() == ConnectionState.CONNECTED);
        assertTrue(app.appSettings.isFastestServerSelected());
        // With fastest selected, the footer shows the name of the server the app chose, as read
        // back from the targeted-server setting.
        assertEquals(app.appSettings.getTargetedServer().name, text(main, R.id.lightboard_footer_text));
    }

    /** Taps the server row with this name in the list the connect button opens. */
    private static void pickServer(Activity main, String name) {
        main.findViewById(R.id.connect_button_connect_location).performClick();
        // The intent started by the location button is given to a new ServerSelectActivity, so the
        // list opens with the same extras the app sent.
        Activity list = Robolectric.buildActivity(ServerSelectActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        ListView rows = list.findViewById(R.id.server_list);
        for (int i = 0; i < rows.getCount(); i++) {
            // Each row view is built through the adapter. Rows without a server_name view are
            // skipped, and clicking a matching row must finish the list screen. If no row matches,
            // the test fails with the name.
            View row = rows.getAdapter().getView(i, null, rows);
            TextView rowName = row.findViewById(R.id.server_name);
            if (rowName != null && rowName.getText().toString().equals(name)) {
                row.performClick();
                assertTrue(list.isFinishing());
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Shows the speed graph card and waits for the rate the daemon sends. */
    private void waitForTheDaemonsRate(Activity screen) throws Exception {
        ((ViewPager) screen.findViewById(R.id.pager_container)).setCurrentItem(1);
        // The daemon sends about 1,800 bytes a second: about 14 Kbps.
        waitFor("the speed graph", () -> text(screen, R.id.data_transfer_down_kb).matches("([89]|1\\d)\\.\\d Kbps"));
    }

    /**
     * Taps the main screen's disconnect button, then waits until the business thread reports
     * DISCONNECTED.
     */
    private void disconnect(Activity main) throws Exception {
        main.findViewById(R.id.connect_button_disconnect).performClick();
        waitFor("DISCONNECTED", () -> state() == ConnectionState.DISCONNECTED);
    }

    /** The configuration the app wrote for its daemon. */
    private String config() throws Exception {
        // Read whole, as UTF-8, from the cache directory. After each connect it holds that
        // connect's settings, as the protocol checks below rely on.
        return new String(Files.readAllBytes(new File(app.getCacheDir(), "android.conf").toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Returns the first entry with this name in the order getLogEntries(true) gives, or null if
     * there is none. Each entry is cast because the repository returns plain objects.
     */
    private ConnectionEntry lastLogEntry(String name) {
        for (Object entry : app.getDataRepository().getLogEntries(true)) {
            if (((ConnectionEntry) entry).name.equals(name)) {
                return (ConnectionEntry) entry;
            }
        }
        return null;
    }

    @Test
    public void connectsWithEachProtocolAndPortSetting() throws Exception {
        ShadowVpnService.setPrepareResult(null);
        Activity main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // OpenVPN 160, kept from an account that chose it: the account gives it no port range.
        app.appSettings.setVpnProtocol(VpnProtocol.OPENVPN160);
        main.findViewById(R.id.connect_button_connect_doconnect).performClick();
        waitFor("CONNECTED", () -> state() == ConnectionState.CONNECTED);
        assertTrue(config(), config().contains("remote 127.0.0.1 443\n"));
        disconnect(main);

        // OpenVPN 256 on a port of its own.
        Activity protocols = Robolectric.buildActivity(SettingsProtocolActivity.class).setup().get();
        // Each protocol bar stores its protocol at once, as the assertion that follows checks.
        protocols.findViewById(R.id.openvpn256_bar).performClick();
        assertEquals(VpnProtocol.OPENVPN256, app.appSettings.getVpnProtocol());
        // Opens this protocol's port screen. Its started intent is given to a newly built port
        // activity, so choosePort works on the screen the app opened.
        protocols.findViewById(R.id.openVpnPortConfig).performClick();
        choosePort(Robolectric.buildActivity(SettingsPortVpn256Activity.class,
                shadowOf(protocols).getNextStartedActivity()).setup().get(), "1198");
        main.findViewById(R.id.connect_button_connect_doconnect).performClick();
        waitFor("CONNECTED", () -> state() == ConnectionState.CONNECTED);
        assertTrue(config(), config().contains("remote 127.0.0.1 1198\n"));
        // Choosing OpenVPN 256 also writes the AES-256-CBC cipher line into the config.
        assertTrue(config(), config().contains("cipher AES-256-CBC"));
        disconnect(main);

        // Chameleon: the daemon talks to the obfuscating proxy, which goes to the chosen port.
        protocols.findViewById(R.id.chameleon_bar).performClick();
        assertEquals(VpnProtocol.CHAMELEON, app.appSettings.getVpnProtocol());
        protocols.findViewById(R.id.chameleonPortConfig).performClick();
        choosePort(Robolectric.buildActivity(SettingsPortChameleonActivity.class,
                shadowOf(protocols).getNextStartedActivity()).setup().get(), "447");
        main.findViewById(R.id.connect_button_connect_doconnect).performClick();
        waitFor("CONNECTED", () -> state() == ConnectionState.CONNECTED);
        // The daemon's remote is the local proxy on 8888, not the chosen port. The chosen 447
        // shows only as the port of the connection log entry.
        assertTrue(config(), config().contains("remote 127.0.0.1 8888\n"));
        waitFor("the log entry", () -> lastLogEntry("Connect success") != null
                && "447".equals(lastLogEntry("Connect success").port));
        disconnect(main);
        // The proxy lets go of its port, which the next Chameleon connection binds again.
        waitFor("the proxy's port", () -> {
            // Binding a UDP socket on loopback 8888 succeeds only once the proxy has released it.
            // Try-with-resources closes it again at once, so the check itself holds no port.
            try (DatagramSocket port = new DatagramSocket(8888, InetAddress.getLoopbackAddress())) {
                return true;
            } catch (SocketException e) {
                return false;
            }
        });
    }

    /** Chooses a manual port on a port settings screen and leaves it. */
    private static void choosePort(Activity screen, String port) {
        // bar_dns_alt switches the screen to a manual port, and the text is then set directly.
        // Leaving with back is what applies it, as the later config checks show.
        screen.findViewById(R.id.bar_dns_alt).performClick();
        ((TextView) screen.findViewById(R.id.portText)).setText(port);
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void refusedCredentialsShowTheAuthenticationFailure() throws Exception {
        ShadowVpnService.setPrepareResult(null);
        // A password with spaces and quotes, which the daemon refuses: the failure shows only if
        // it arrived whole.
        String password = "my \"secret\" \\pass";
        // The account is registered with the new password too, so the API server accepts it and
        // only the daemon refuses.
        HostApplication.apiServer.addConfirmedAccount("ann@example.com", password);
        app.appSettings.setPassword(password);
        File refused = new File(app.getCacheDir(), "refuse-password");
        // Written as UTF-8 bytes with no newline, so the daemon compares against exactly this
        // string, spaces, quotes and backslash included.
        Files.write(refused.toPath(), password.getBytes(StandardCharsets.UTF_8));
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        main.findViewById(R.id.connect_button_connect_doconnect).performClick();
        waitFor("the failure", () -> ShadowToast.getLatestToast() != null);
        // The toast joins the general connect error and the authentication reason with a single
        // space.
        assertEquals(main.getString(R.string.vpn_connect_error_message) + " "
                + main.getString(R.string.app_login_openvpn_auth_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(ConnectionState.DISCONNECTED, state());
        assertEquals(main.getString(R.string.btn_connect_label), text(main, R.id.connect_button_connect_label));

        // A password the account no longer has: the API server refuses it too, and the app asks
        // the user to log in again.
        app.appSettings.setPassword("old");
        // The daemon's refusal file now holds the stale password, while the account on the server
        // still has the quoted one, so both ends refuse it.
        Files.write(refused.toPath(), "old".getBytes(StandardCharsets.UTF_8));
        main.findViewById(R.id.connect_button_connect_doconnect).performClick();
        waitFor("the log-in dialog", () -> main.getSupportFragmentManager().findFragmentByTag("LoginTryAgainDialog") != null);
        assertEquals(ConnectionState.DISCONNECTED, state());
        ((MaterialDialog) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("LoginTryAgainDialog"))
                .getDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        // The negative button of the try-again dialog ends the session instead of retrying the
        // log-in.
        assertFalse(app.appSettings.isSessionValid());
    }

    @Test
    public void lostConnectionReconnectsAsTheSettingsSay() throws Exception {
        ShadowVpnService.setPrepareResult(null);
        // A port of the user's own, so that a lost connection is not retried on a random port.
        app.appSettings.setPortCustomType(VpnProtocol.OPENVPN256, true);
        // Both the custom-type flag and the port number are set for OPENVPN256, so the reconnects
        // below use port 1196 each time.
        app.appSettings.setPortCustom(VpnProtocol.OPENVPN256, 1196);
        Activity main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        main.findViewById(R.id.connect_button_connect_doconnect).performClick();
        waitFor("CONNECTED", () -> state() == ConnectionState.CONNECTED);
        // The first daemon's pid is kept, so a reconnect is recognised by a new process, not by
        // the state alone, which may already read CONNECTED again.
        long first = daemon().pid();

        loseConnection();
        // A different pid proves the old daemon was replaced rather than kept after the signal.
        waitFor("a new daemon", () -> {
            ProcessHandle now = daemon();
            return now != null && now.pid() != first;
        });
        waitFor("CONNECTED again", () -> state() == ConnectionState.CONNECTED);

        // A trigger while the reconnect waits, as when the device moves to cellular, reconnects as well.
        loseConnection();
        // reconnectScheduled is a static flag on VpnStateMachine. The trigger is sent only after a
        // reconnect is pending, so it lands during the wait.
        waitFor("the reconnect", VpnStateMachine.reconnectScheduled::get);
        app.vpnBusinessThread.connectionHelper.onAutoConnectEvent(ConnectTrigger.TRIGGER_CONNECT_CEL);
        // Both must hold: the pending reconnect has cleared and the connection is up.
        waitFor("the reconnect's connection", () -> !VpnStateMachine.reconnectScheduled.get() && state() == ConnectionState.CONNECTED);

        // Turns auto-reconnect off. The same lost connection must now end in DISCONNECTED, with no
        // new daemon two seconds later.
        switchSetting(R.id.reconnect_checkbox);
        assertFalse(app.appSettings.isAutoReConnect());
        loseConnection();
        waitFor("DISCONNECTED", () -> state() == ConnectionState.DISCONNECTED);
        Thread.sleep(2000);
        assertEquals(ConnectionState.DISCONNECTED, state());
        assertNull(daemon());
    }

    @Test
    public void theFastestServerWithNoServersStoredEndsTheAttempt() throws Exception {
        ShadowVpnService.setPrepareResult(null);
        // Deletes every stored server through the content provider, leaving the fastest-server
        // choice nothing to pick from.
        app.getContentResolver().delete(VyprDataProvider.SERVERS_URI, null, null);
        app.appSettings.setFastestServerSelected(true);
        Activity main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        main.findViewById(R.id.connect_button_connect_doconnect).performClick();
        // CONNECTING is awaited first, which shows that the attempt started before it ended with
        // no daemon launched.
        waitFor("CONNECTING", () -> state() == ConnectionState.CONNECTING);
        waitFor("DISCONNECTED", () -> state() == ConnectionState.DISCONNECTED);
        assertNull(daemon());
    }

    /** The daemon this run's app runs, if any. */
    private ProcessHandle daemon() {
        // Matches the minivpn binary under this app's cache directory among this JVM's
        // descendants, and returns the first match, or null.
        return ProcessHandle.current().descendants()
                .filter(p -> p.info().commandLine().orElse("").contains(app.getCacheDir().getPath() + "/minivpn"))
                .findFirst().orElse(null);
    }

    /** The daemon loses its server (SIGUSR1 plays it). */
    private void loseConnection() throws Exception {
        // Uses the shell's kill, because ProcessHandle can only destroy a process. An exit code of
        // 0 means the signal was sent. A running daemon is required: with none, daemon() is null
        // and the call throws.
        assertEquals(0, new ProcessBuilder("sh", "-c", "kill -USR1 " + daemon().pid()).start().waitFor());
    }

    /** Flips a switch of the auto-connect settings screen. */
    private static void switchSetting(int id) {
        // Builds a fresh settings screen each time and clicks the view. The click toggles the
        // setting from its current value, so calling again with the same id turns it back.
        Robolectric.buildActivity(SettingsAutoConnectActivity.class).setup().get().findViewById(id).performClick();
    }

    @Test
    public void notificationShowsEachStateAndItsButtonsAct() throws Exception {
        ShadowVpnService.setPrepareResult(null);
        Activity main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        main.findViewById(R.id.connect_button_connect_doconnect).performClick();
        // Waits for a state past CONNECTING, when the daemon is already running, so the cancel
        // acts on a launched daemon.
        waitFor("the daemon's connecting", () -> state().compareTo(ConnectionState.CONNECTING) > 0);
        assertEquals(main.getString(R.string.notification_connecting_state), notificationState());
        // The left button's label follows the state: cancel while connecting, connect when
        // disconnected and disconnect when connected. tapNotificationButton asserts the label
        // before clicking.
        tapNotificationButton(main, R.string.notification_cancel_button);
        waitFor("DISCONNECTED", () -> state() == ConnectionState.DISCONNECTED);
        waitFor("the disconnected notification", () -> notificationState().equals(main.getString(R.string.notification_disconnected_state)));

        tapNotificationButton(main, R.string.notification_connect_button);
        waitFor("CONNECTED", () -> state() == ConnectionState.CONNECTED);
        waitFor("the connected notification", () -> notificationState().equals(main.getString(R.string.notification_connected_state)));
        tapNotificationButton(main, R.string.notification_disconnect_button);
        waitFor("DISCONNECTED", () -> state() == ConnectionState.DISCONNECTED);

        // Every state has a notification of its own, so none shows the retry button; its intent goes
        // to the service as the button's would.
        app.startService(VyprNotificationService.createNotificationIntent(app, NotificationAction.NOTIFICATION_CONNECTION_FAILED_RETRY));
        // The service start is queued until deliverStartedServices hands it on. Without that call
        // the retry intent would not be acted on.
        HostApplication.deliverStartedServices();
        waitFor("CONNECTED", () -> state() == ConnectionState.CONNECTED);

        // The notification's content intent, once sent and delivered, must open the main screen.
        notification().contentIntent.send();
        HostApplication.deliverStartedServices();
        assertEquals(ActivityMain.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private Notification notification() {
        // Notification id 1, read from the shadow notification manager. The result is null when
        // none is posted.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    /** The state the notification's own view shows. */
    private String notificationState() {
        Notification notification = notification();
        // No notification yet reads as the empty string, so a waitFor that compares state labels
        // keeps polling instead of throwing.
        if (notification == null) {
            return "";
        }
        // bigContentView is a RemoteViews. apply inflates it into a throwaway parent, so its text
        // can be read like an ordinary view.
        View view = notification.bigContentView.apply(app, new FrameLayout(app));
        return ((TextView) view.findViewById(R.id.notification_state)).getText().toString();
    }

    private void tapNotificationButton(Activity screen, int label) throws Exception {
        // Inflated the same way as in notificationState. The click sends the button's pending
        // intent, and the service start this causes is delivered before returning.
        View view = notification().bigContentView.apply(app, new FrameLayout(app));
        TextView button = view.findViewById(R.id.notification_left_button);
        assertEquals(screen.getString(label), button.getText().toString());
        button.performClick();
        HostApplication.deliverStartedServices();
    }

    @Test
    public void widgetsShowTheStateAndToggleTheConnection() throws Exception {
        ShadowVpnService.setPrepareResult(null);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Both widget kinds are created on the shadow manager with their layouts. The returned ids
        // are used to read each widget's current view.
        int small = widgets.createWidget(VyprWidgetProviderSmall.class, R.layout.vypr_widget_layout_small);
        int large = widgets.createWidget(NewWidgetLarge.class, R.layout.vypr_widget_large_disconnected);
        assertEquals(View.VISIBLE, widgets.getViewFor(small).findViewById(R.id.widget_off).getVisibility());

        // The small widget's off view starts the connection. The service start it queues must be
        // delivered for the click to take effect.
        widgets.getViewFor(small).findViewById(R.id.widget_off).performClick();
        HostApplication.deliverStartedServices();
        waitFor("CONNECTED", () -> state() == ConnectionState.CONNECTED);
        waitFor("the small widget on", () -> widgets.getViewFor(small).findViewById(R.id.widget_on).getVisibility() == View.VISIBLE);
        assertEquals("U.S. - Los Angeles, CA",
                ((TextView) widgets.getViewFor(large).findViewById(R.id.widget_server_name)).getText().toString());

        widgets.getViewFor(large).findViewById(R.id.widget_on).performClick();
        HostApplication.deliverStartedServices();
        waitFor("DISCONNECTED", () -> state() == ConnectionState.DISCONNECTED);
        // The large widget swaps its whole layout, so the off view is checked for being present
        // rather than for its visibility.
        waitFor("the large widget off", () -> widgets.getViewFor(large).findViewById(R.id.widget_off) != null);
        assertEquals(View.VISIBLE, widgets.getViewFor(small).findViewById(R.id.widget_off).getVisibility());
    }

    @Test
    public void smallWidgetStopsTheUptimeAlarmThatAKilledProcessLeft() throws Exception {
        shadowOf(AppWidgetManager.getInstance(app)).createWidget(VyprWidgetProviderSmall.class, R.layout.vypr_widget_layout_small);
        // The repeating alarm the small widget set while connected outlives the process it was set in.
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Targets the small widget provider with request code 0. The final assertion passes only
        // if the widget cancels an alarm that matches this intent.
        PendingIntent tick = PendingIntent.getBroadcast(app, 0, new Intent(app, VyprWidgetProviderSmall.class), 0);
        alarms.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), 500, tick);
        // Sending the pending intent delivers the tick as the alarm would, while no connection is
        // up. The widget must then cancel the repeating alarm, leaving none scheduled.
        tick.send();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void connectsOnAppStartAsTheSettingSays() throws Exception {
        ShadowVpnService.setPrepareResult(null);
        // Turns on connecting when the app starts.
        switchSetting(R.id.settings_connect_when_app_starts_checkbox);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Two seconds of idling lets the splash's delayed launch run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent start = shadowOf(splash).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), start.getComponent().getClassName());
        // The main screen is built from the intent the splash started, as the system would start
        // it.
        ActivityController<ActivityMain> main = Robolectric.buildActivity(ActivityMain.class, start).setup();
        waitFor("CONNECTED", () -> state() == ConnectionState.CONNECTED);
        assertEquals(ConnectionCause.AUTO_APPSTART, app.vpnBusinessThread.eventHandler.connectCause);

        // Disconnected by the user, then the device is rotated: no new connection starts.
        disconnect(main.get());
        // recreate runs the full destroy and create cycle, as a rotation does. The start-up
        // connect must not fire a second time.
        main.recreate();
        assertStaysDisconnectedWithNoDaemon();
    }

    @Test
    public void statusCardsKeepShowingTheConnectionAfterARotation() throws Exception {
        ShadowVpnService.setPrepareResult(null);
        ActivityController<ActivityMain> main = Robolectric.buildActivity(ActivityMain.class).setup();
        main.get().findViewById(R.id.connect_button_connect_doconnect).performClick();
        waitFor("CONNECTED", () -> state() == ConnectionState.CONNECTED);
        // The pager is rebuilt by recreate. It must still hold three cards, and the daemon's rate
        // must reach the new screen.
        main.recreate();
        Activity screen = main.get();
        ViewPager cards = screen.findViewById(R.id.pager_container);
        assertEquals(3, cards.getAdapter().getCount());
        waitForTheDaemonsRate(screen);
    }

    @Test
    @Config(qualifiers = "land")
    public void dualPaneScreenTakesBackItsColourWhenDisconnected() throws Exception {
        ShadowVpnService.setPrepareResult(null);
        Activity main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        View layout = main.findViewById(R.id.main_activity_layout);
        main.findViewById(R.id.connect_button_connect_doconnect).performClick();
        // The background is a ColorDrawable in both states, so its colour is compared as an int
        // against the resource colour.
        waitFor("the connected colour", () -> ((ColorDrawable) layout.getBackground()).getColor() == main.getColor(R.color.connected_background));
        disconnect(main);
        assertEquals(main.getColor(R.color.screen_bg_color), ((ColorDrawable) layout.getBackground()).getColor());
    }

    @Test
    public void connectsOnBootAsTheSettingSays() throws Exception {
        ShadowVpnService.setPrepareResult(null);
        // Delivers the services started during setup, so the null check below sees only what the
        // boot broadcast starts.
        HostApplication.deliverStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        // With the setting off, boot starts no service.
        assertNull(shadowOf(app).peekNextStartedService());

        switchSetting(R.id.settings_connect_when_android_starts_checkbox);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        HostApplication.deliverStartedServices();
        waitFor("CONNECTED", () -> state() == ConnectionState.CONNECTED);
        assertEquals(ConnectionCause.AUTO_BOOT, app.vpnBusinessThread.eventHandler.connectCause);
    }

    @Test
    public void connectsOnAnUntrustedWifiAndOnCellularAsTheSettingsSay() throws Exception {
        ShadowVpnService.setPrepareResult(null);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        HostApplication.deliverStartedServices();
        // The SSID is given in quotes, as Android reports it in extra info. With
        // connect-on-unknown-Wi-Fi still off, nothing starts.
        joinNetwork(connectivity, ConnectivityManager.TYPE_WIFI, "\"cafe\"");
        assertNull(shadowOf(app).peekNextStartedService());

        ActivityController<SettingsConnectOnUntrustedActivity> untrusted =
                Robolectric.buildActivity(SettingsConnectOnUntrustedActivity.class).setup();
        // The action bar switch turns on connecting on unknown Wi-Fi.
        untrusted.get().findViewById(R.id.action_bar_switch).performClick();
        assertTrue(app.appSettings.isConnectOnUnknownWiFi());
        ContentValues home = new ContentValues();
        home.put("ssid", "home");
        // home is stored without quotes in the trusted table while the network reports it quoted,
        // so the trusted check has to match across the quotes.
        app.getContentResolver().insert(VyprDataProvider.WIFI_TRUSTED_URI, home);
        joinNetwork(connectivity, ConnectivityManager.TYPE_WIFI, "\"home\"");
        assertNull(shadowOf(app).peekNextStartedService());
        joinNetwork(connectivity, ConnectivityManager.TYPE_WIFI, "\"cafe\"");
        HostApplication.deliverStartedServices();
        waitFor("CONNECTED", () -> state() == ConnectionState.CONNECTED);
        assertEquals(ConnectionCause.AUTO_WIFI, app.vpnBusinessThread.eventHandler.connectCause);
        // Disconnected through the helper, as the in-app UI would do it, before the cellular case.
        app.vpnBusinessThread.connectionHelper.disconnect(ConnectOrigin.UI_IN_APP);
        waitFor("DISCONNECTED", () -> state() == ConnectionState.DISCONNECTED);

        switchSetting(R.id.settings_connect_on_cellular_checkbox);
        // Cellular has no SSID, so the extra info is null.
        joinNetwork(connectivity, ConnectivityManager.TYPE_MOBILE, null);
        HostApplication.deliverStartedServices();
        waitFor("CONNECTED", () -> state() == ConnectionState.CONNECTED);
        assertEquals(ConnectionCause.AUTO_CEL, app.vpnBusinessThread.eventHandler.connectCause);
    }

    @Test
    public void connectsWhenAnAppSetToAutoConnectStarts() throws Exception {
        ShadowVpnService.setPrepareResult(null);
        File running = new File("target/running-apps");
        // Each line gives fg or bg and a package name. The test rewrites the file to bring an app
        // to the foreground, and deletes it in finally.
        Files.write(running.toPath(), "fg com.android.launcher\nbg com.android.systemui\n".getBytes(StandardCharsets.UTF_8));
        try {
            // An installed app the user set to connect the VPN when it starts.
            ContentValues game = new ContentValues();
            game.put("packageName", "com.example.game");
            game.put("appName", "Game");
            // The routing mode is stored as its enum ordinal.
            game.put("connectionState", RoutingMode.AUTO_CONNECT.ordinal());
            app.getContentResolver().insert(VyprDataProvider.PER_APP_SETTINGS_URI, game);
            Activity perApp = Robolectric.buildActivity(SettingsPerAppActivity.class).setup().get();
            ShadowLooper.idleMainLooper();
            perApp.findViewById(R.id.action_bar_switch).performClick();
            assertTrue(app.appSettings.isPerAppEnabled());
            HostApplication.deliverStartedServices();
            // While the game is not in the foreground, 1.5 seconds pass and no connection starts.
            Thread.sleep(1500);
            assertEquals(ConnectionState.DISCONNECTED, state());

            Files.write(running.toPath(), "fg com.example.game\nbg com.android.systemui\n".getBytes(StandardCharsets.UTF_8));
            // Once the game is in the foreground a service start appears, and delivering it starts
            // the connection.
            waitFor("the trigger", () -> shadowOf(app).peekNextStartedService() != null);
            HostApplication.deliverStartedServices();
            waitFor("CONNECTED", () -> state() == ConnectionState.CONNECTED);
            assertEquals(ConnectionCause.AUTO_PERAPP, app.vpnBusinessThread.eventHandler.connectCause);
        } finally {
            // Deleted even when the test fails, so a later test never starts with the game in the
            // foreground.
            running.delete();
        }
    }

    @Test
    public void quitFromTheMainMenuDisconnectsAndCloses() throws Exception {
        ShadowVpnService.setPrepareResult(null);
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        main.findViewById(R.id.connect_button_connect_doconnect).performClick();
        waitFor("CONNECTED", () -> state() == ConnectionState.CONNECTED);

        // Sends the quit menu item directly. executePendingTransactions makes the dialog fragment
        // findable at once.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_quit));
        main.getSupportFragmentManager().executePendingTransactions();
        DialogFragment quit = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("QuitAppDialog");
        // The connected notification is awaited first, so the null check after quitting shows that
        // the quit removed it.
        waitFor("the connected notification", () -> notificationState().equals(main.getString(R.string.notification_connected_state)));
        ((MaterialDialog) quit.getDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("DISCONNECTED", () -> state() == ConnectionState.DISCONNECTED);
        ShadowLooper.idleMainLooper();
        assertNull(notification());
        assertTrue(main.isFinishing());
        // Quitting finishes the main screen and starts QuitAppActivity.
        assertEquals(QuitAppActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logOutWhileConnectedDisconnectsAndLeavesNoNotification() throws Exception {
        ShadowVpnService.setPrepareResult(null);
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        main.findViewById(R.id.connect_button_connect_doconnect).performClick();
        waitFor("CONNECTED", () -> state() == ConnectionState.CONNECTED);
        waitFor("the connected notification", () -> notificationState().equals(main.getString(R.string.notification_connected_state)));

        SettingsMainPageActivity settings = Robolectric.buildActivity(SettingsMainPageActivity.class).setup().get();
        settings.findViewById(R.id.settings_logout_button).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag(LogoutDialogFragment.TAG);
        ((MaterialDialog) dialog.getDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Logging out finishes the settings screen. The state and the session are checked after
        // that.
        waitFor("the log-out", settings::isFinishing);
        assertEquals(ConnectionState.DISCONNECTED, state());
        assertFalse(app.appSettings.isSessionValid());
        // The business thread may still be building the Disconnected notification; let it finish.
        CountDownLatch businessThreadDone = new CountDownLatch(1);
        // A runnable posted to the business thread's handler runs after the work already queued
        // there. The latch, awaited for up to thirty seconds, marks that point.
        app.vpnBusinessThread.handler.post(businessThreadDone::countDown);
        assertTrue(businessThreadDone.await(30, TimeUnit.SECONDS));
        assertNull(notification());
    }

    /** The device joins a network of this type, as the system tells the apps. */
    private void joinNetwork(ConnectivityManager connectivity, int type, String ssid) {
        // A connected NetworkInfo of the given type, with subtype 0 and available set. The SSID
        // goes in its extra info.
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        shadowOf(network).setExtraInfo(ssid);
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The app learns of the change through the connectivity broadcast, and idling delivers it
        // to receivers on the main looper.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
    }

    private static String text(Activity screen, int id) {
        // Reads a TextView's current text by id. A missing view or one of another type makes it
        // throw.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
