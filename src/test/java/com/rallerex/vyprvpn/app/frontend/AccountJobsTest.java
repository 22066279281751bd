/*
 * Drives the account flows end to end: each test builds real screens under Robolectric, clicks
 * their views, and checks both what the app stores and what the shared ApiServerStandIn received.
 * Work done off the main thread is waited for with Screens.await, while dialog fragments need the
 * main looper idled before they can be found by tag. Robolectric records a screen's starts but
 * never opens them, so the tests take the started intent with nextActivity or webViewUrl and build
 * the next screen themselves. Each test registers its own account under a name no other test in
 * this class uses.
 */
package com.rallerex.vyprvpn.app.frontend;

import static com.rallerex.vyprvpn.app.frontend.Screens.await;
import static com.rallerex.vyprvpn.app.frontend.Screens.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.ConnectOrigin;
import com.rallerex.vyprvpn.app.common.ConnectionState;
import com.rallerex.vyprvpn.app.datamodel.database.VyprDataProvider;
import com.rallerex.vyprvpn.app.frontend.ui.activities.ActivityMain;
import com.rallerex.vyprvpn.app.frontend.ui.activities.BugReportActivity;
import com.rallerex.vyprvpn.app.frontend.ui.activities.ContactSupportActivity;
import com.rallerex.vyprvpn.app.frontend.ui.activities.EOLActivity;
import com.rallerex.vyprvpn.app.frontend.ui.activities.ProductFeedbackActivity;
import com.rallerex.vyprvpn.app.frontend.ui.activities.SplashActivity;
import com.rallerex.vyprvpn.app.frontend.ui.activities.WebViewActivity;
import com.rallerex.vyprvpn.app.frontend.ui.activities.login.ConfirmAccountActivity;
import com.rallerex.vyprvpn.app.frontend.ui.activities.login.CreateAccountOrLoginActivity;
import com.rallerex.vyprvpn.app.frontend.ui.activities.login.RequestPasswordActivity;
import com.rallerex.vyprvpn.app.frontend.ui.activities.settings.SettingsAccountActivity;
import com.rallerex.vyprvpn.app.frontend.ui.activities.settings.SettingsMainPageActivity;
import com.rallerex.vyprvpn.app.frontend.ui.dialogs.LogoutDialogFragment;
import com.rallerex.vyprvpn.app.frontend.ui.dialogs.PasswordRequestDialog;
import com.rallerex.vyprvpn.app.service.api.HttpApiClient;
import com.rallerex.vyprvpn.app.service.api.RequestFactoryImpl;
import com.rallerex.vyprvpn.app.service.urls.DnsTumbler;
import com.rallerex.vyprvpn.app.service.urls.HostType;
import com.rallerex.vyprvpn.beta.R;
import com.rallerex.vyprvpn.stubs.ApiServerStandIn;
import com.rallerex.vyprvpn.stubs.HostApplication;
import com.rallerex.vyprvpn.stubs.shadows.ShadowBuildFlags;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.TreeSet;

/** The account jobs, from their screens, against the API server stand-in on a loopback port. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Taken from HostApplication, so every test talks to the same server object; this class never
     * removes the accounts a test adds.
     */
    private ApiServerStandIn server;
    private VpnApplication app;

    @Before
    public void setUp() {
        server = HostApplication.apiServer;
        app = VpnApplication.getInstance();
        app.appSettings.clearAppFirstOpen();
    }

    /**
     * The boolean extra picks the mode: true opens the log-in form and false the create-account
     * form, and submit drives both through the same fields and button.
     */
    private CreateAccountOrLoginActivity loginScreen(boolean loginMode) {
        return Robolectric.buildActivity(CreateAccountOrLoginActivity.class,
                new Intent().putExtra("LoginActivityBooleanFlag", loginMode)).setup().get();
    }

    private void submit(CreateAccountOrLoginActivity screen, String user, String password) {
        ((EditText) screen.findViewById(R.id.loginscreen_username)).setText(user);
        ((EditText) screen.findViewById(R.id.loginscreen_password)).setText(password);
        screen.findViewById(R.id.loginscreen_login_button).performClick();
    }

    /**
     * Waits until the screen has started something, then takes that intent off the queue, so a
     * second call returns the following start rather than the same one.
     */
    private static String nextActivity(android.app.Activity screen) {
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    /** Logs in from the login screen, which then goes to the background as the main screen opens. */
    private void signIn(String user, String password) {
        ActivityController<CreateAccountOrLoginActivity> screen = Robolectric.buildActivity(
                CreateAccountOrLoginActivity.class, new Intent().putExtra("LoginActivityBooleanFlag", true)).setup();
        submit(screen.get(), user, password);
        // Asserts that the log-in reached the main screen, so callers can rely on a valid session
        // as soon as signIn returns.
        assertEquals(ActivityMain.class.getName(), nextActivity(screen.get()));
        screen.pause().stop();
    }

    @Test
    public void logIn() throws Exception {
        server.addConfirmedAccount("ann@example.com", "secret1");
        CreateAccountOrLoginActivity screen = loginScreen(true);
        Button button = screen.findViewById(R.id.loginscreen_login_button);
        ((EditText) screen.findViewById(R.id.loginscreen_username)).setText("ann@example.com");
        ((EditText) screen.findViewById(R.id.loginscreen_password)).setText("");
        // With the password field empty the button stays disabled, so no request can be sent.
        assertFalse(button.isEnabled());

        // A wrong password ends in the bad-credentials toast and no session; the screen stays open
        // for the next try.
        submit(screen, "ann@example.com", "wrong");
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.app_login_bad_user_pass), ShadowToast.getTextOfLatestToast());
        assertFalse(app.appSettings.isSessionValid());

        submit(screen, "ann@example.com", "secret1");
        assertEquals(ActivityMain.class.getName(), nextActivity(screen));
        assertTrue(app.appSettings.isSessionValid());
        assertEquals("ann@example.com", app.appSettings.getUser());
        // The server list is fetched during log-in, and all three entries the server answers with
        // are in the repository by the time the main screen starts.
        assertEquals(3, app.getDataRepository().getAllServers().size());
    }

    @Test
    public void createAccount() {
        CreateAccountOrLoginActivity screen = loginScreen(false);
        submit(screen, "bob+vpn@example.com", "secret2");
        // A new account is not yet confirmed, so the create form leads to the confirm screen
        // instead of the main one.
        assertEquals(ConfirmAccountActivity.class.getName(), nextActivity(screen));

        // Built by hand, since Robolectric records the start but never opens the screen.
        ConfirmAccountActivity confirm = Robolectric.buildActivity(ConfirmAccountActivity.class).setup().get();
        confirm.findViewById(R.id.confirmaccount_activity_resend_link).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.confirmaccount_activity_resend_success), ShadowToast.getTextOfLatestToast());
        // Confirming on the server side is enough: the confirm screen then moves to the main
        // screen on its own, and the session becomes valid.
        assertTrue(server.followConfirmationLink("bob+vpn@example.com"));
        assertEquals(ActivityMain.class.getName(), nextActivity(confirm));
        assertTrue(app.appSettings.isSessionValid());

        screen = loginScreen(false);
        submit(screen, "bob+vpn@example.com", "other");
        // Creating the same name again gets the server's already-exists answer (409 in
        // CreateAccountRequest). The wait compares the toast text because an older toast is still
        // the latest one when the click happens.
        await(() -> app.getString(R.string.createaccount_acct_already_exists).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void hostSearchKeepsTheCurrentDownloadHostWhileItAnswers() {
        // Of the download hosts, the first does not answer and the current one is the last.
        String current = app.appSettings.getDlHostName();
        // Empties the download host table so the search sees exactly the three rows inserted
        // below, in that order.
        app.getContentResolver().delete(VyprDataProvider.DL_HOSTS_URI, null, null);
        // The first row names a port nothing listens on, the second names the current host under
        // its other loopback name, and the current host itself comes last.
        for (String host : new String[]{"127.0.0.1:1", current.replace("127.0.0.1", "localhost"), current}) {
            ContentValues row = new ContentValues();
            row.put("Name", host);
            app.getContentResolver().insert(VyprDataProvider.DL_HOSTS_URI, row);
        }
        // A fresh DnsTumbler over its own HttpApiClient searches synchronously on the test thread
        // and reports success.
        assertTrue(new DnsTumbler(new RequestFactoryImpl(new HttpApiClient())).findWorkingHost(HostType.TYPE_DL));
        // Even though an answering row comes before it, the stored download host is not replaced
        // while the current one still answers.
        assertEquals(current, app.appSettings.getDlHostName());
    }

    @Test
    public void connectWithThePasswordPromptWhenNotSaved() {
        server.addConfirmedAccount("cat@example.com", "secret3");
        signIn("cat@example.com", "secret3");
        // Not saved, the password is gone once the app starts again; a connect tapped then is
        // parked, and the prompt asks for it.
        app.appSettings.userPrefs.putBoolean("dontSavePasswordEnabled", true);
        // A null prepare result means VpnService.prepare asks for no consent, so the connect can
        // go on without a system dialog.
        ShadowVpnService.setPrepareResult(null);
        Robolectric.buildActivity(ActivityMain.class).setup().get()
                .findViewById(R.id.connect_button_connect_doconnect).performClick();
        // Last, the main screen opens with the log-in command.
        assertEquals(ActivityMain.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // This intent is used unchanged to build the prompt screen, so any extras the app put on
        // it reach the screen.
        Intent prompt = shadowOf(app).getNextStartedActivity();
        assertEquals(RequestPasswordActivity.class.getName(), prompt.getComponent().getClassName());

        RequestPasswordActivity screen = Robolectric.buildActivity(RequestPasswordActivity.class, prompt).setup().get();
        // Idling lets the screen's dialog fragment be committed before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog dialog = (MaterialDialog) ((PasswordRequestDialog) screen.getSupportFragmentManager()
                .findFragmentByTag("RequestPasswordDialog")).getDialog();
        EditText field = dialog.getCustomView().findViewById(R.id.request_password_edit_text);
        View warning = dialog.getCustomView().findViewById(R.id.request_password_warning_text);
        field.setText("wrong");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The password check finishes later, so the test waits for the warning instead of reading
        // it at once; the dialog stays up.
        await(() -> warning.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.request_password_dialog_incorrect_password),
                ((TextView) warning).getText().toString());

        field.setText("secret3");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The right password closes the prompt, and the connect parked before it now goes through
        // to CONNECTED.
        await(screen::isFinishing);
        assertEquals("secret3", app.appSettings.getPassword());
        await(() -> app.vpnBusinessThread.connectionStatus.connectionState == ConnectionState.CONNECTED);
        // Disconnecting and waiting for DISCONNECTED leaves the app's VPN thread idle for the next
        // test.
        app.vpnBusinessThread.connectionHelper.disconnect(ConnectOrigin.UI_IN_APP);
        await(() -> app.vpnBusinessThread.connectionStatus.connectionState == ConnectionState.DISCONNECTED);
    }

    @Test
    public void logInAsAnotherUserStaysOnTheSameHostsAndStartsOnTheMainScreen() {
        server.addConfirmedAccount("max@example.com", "secret13");
        server.addConfirmedAccount("ned@example.com", "secret14");
        signIn("max@example.com", "secret13");
        // The log-in as another user clears the user preferences.
        signIn("ned@example.com", "secret14");
        // After the switch, both host names stored in the settings still match the server's.
        assertEquals(server.getApiHostName(), app.appSettings.getApiHostName());
        assertEquals(server.getDlHostName(), app.appSettings.getDlHostName());
        // With a valid session the splash screen goes straight to the main screen instead of the
        // log-in screen.
        assertEquals(ActivityMain.class.getName(),
                nextActivity(Robolectric.buildActivity(SplashActivity.class).setup().get()));
    }

    @Test
    public void logOutFromTheSettings() {
        server.addConfirmedAccount("dan@example.com", "secret4");
        signIn("dan@example.com", "secret4");
        // The main screen is built and paused as if the settings screen had been opened over it;
        // it is resumed after logging out.
        ActivityController<ActivityMain> main = Robolectric.buildActivity(ActivityMain.class).setup();
        main.pause();
        SettingsMainPageActivity settings = Robolectric.buildActivity(SettingsMainPageActivity.class).setup().get();
        settings.findViewById(R.id.settings_logout_button).performClick();
        // Idle so the logout dialog fragment is shown and can be found by its TAG.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag(LogoutDialogFragment.TAG);
        ((MaterialDialog) dialog.getDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Idle again so the work behind the confirmation runs on the main thread before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.isFinishing());
        assertFalse(app.appSettings.isSessionValid());
        // Logging out also clears the stored password, not just the session flag.
        assertTrue(TextUtils.isEmpty(app.appSettings.getPassword()));
        main.resume();
        // On resume the main screen sees the ended session and sends the user to the log-in
        // screen.
        assertEquals(CreateAccountOrLoginActivity.class.getName(), nextActivity(main.get()));
    }

    @Test
    public void freeAccountNearItsLimitGetsTheUsageWarningAfterDisconnecting() {
        server.addConfirmedAccount("ivy@example.com", "secret9");
        signIn("ivy@example.com", "secret9");
        ShadowVpnService.setPrepareResult(null);
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        main.findViewById(R.id.connect_button_connect_doconnect).performClick();
        await(() -> app.vpnBusinessThread.connectionStatus.connectionState == ConnectionState.CONNECTED);
        // The usage is added only after connecting, so the warning can come only from a check made
        // after the connect. FREE_USAGE_MAX * 85 / 100 multiplies first, so a maximum of 1000
        // would add 850, which is 85% of the limit.
        server.addUsage("ivy@example.com", ApiServerStandIn.FREE_USAGE_MAX * 85 / 100);
        // The disconnect button exists only once the connected layout is shown, so the test waits
        // for it before clicking.
        await(() -> main.findViewById(R.id.connect_button_disconnect) != null);
        main.findViewById(R.id.connect_button_disconnect).performClick();
        // The warning dialog follows the disconnect at 85% use, and the connection must still
        // reach DISCONNECTED.
        await(() -> main.getSupportFragmentManager().findFragmentByTag("AccountExpiringWarningDialog") != null);
        await(() -> app.vpnBusinessThread.connectionStatus.connectionState == ConnectionState.DISCONNECTED);
    }

    @Test
    public void usedUpFreeAccountGetsTheExpiredDialogWhenTheVpnServerRefusesIt() throws Exception {
        server.addConfirmedAccount("jon@example.com", "secret10");
        // Usage is set to exactly the maximum, so the free data is used up before signing in.
        server.addUsage("jon@example.com", ApiServerStandIn.FREE_USAGE_MAX);
        signIn("jon@example.com", "secret10");
        // Writes a file named refuse-password in the app's cache directory holding this account's
        // password. The test expects the VPN server to refuse the connect for it, which leads to
        // the expired dialog.
        Files.write(new File(app.getCacheDir(), "refuse-password").toPath(), "secret10".getBytes());
        ShadowVpnService.setPrepareResult(null);
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        main.findViewById(R.id.connect_button_connect_doconnect).performClick();
        await(() -> main.getSupportFragmentManager().findFragmentByTag("NonRecurringAccountExpiredDialog") != null);
        await(() -> app.vpnBusinessThread.connectionStatus.connectionState == ConnectionState.DISCONNECTED);
    }

    @Test
    public void lockedAccountGetsTheLockDialogAndItsActionsOnConnect() {
        server.addConfirmedAccount("eve@example.com", "secret5");
        // The lock reason picks the dialog's title and action: update_billing here,
        // contact_support later.
        server.lock("eve@example.com", "update_billing");
        signIn("eve@example.com", "secret5");
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        main.findViewById(R.id.connect_button_connect_doconnect).performClick();
        await(() -> main.getSupportFragmentManager().findFragmentByTag("AccountLockDialog") != null);
        MaterialDialog dialog = dialog(main, "AccountLockDialog");
        assertEquals(app.getString(R.string.account_lock_dialog_update_billing_title),
                ((TextView) dialog.getCustomView().findViewById(R.id.title)).getText().toString());
        // Backed out of, the dialog is gone, and a new connect shows it again.
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // After the back press and an idle main looper the fragment is removed, so the next
        // connect must build it again.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("AccountLockDialog"));
        main.findViewById(R.id.connect_button_connect_doconnect).performClick();
        await(() -> main.getSupportFragmentManager().findFragmentByTag("AccountLockDialog") != null);
        dialog = dialog(main, "AccountLockDialog");
        // For update_billing the action opens the control panel in a browser with ACTION_VIEW, and
        // the URL carries a sul parameter.
        dialog.getCustomView().findViewById(R.id.action_button).performClick();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The URL is passed as the assertion message so that a mismatch shows it.
        assertTrue(browser.getDataString(), browser.getDataString().startsWith(server.getApiHostName() + "/control_panel?sul="));

        // The test signs in again and builds a fresh main screen to pick up the new lock reason.
        server.lock("eve@example.com", "contact_support");
        signIn("eve@example.com", "secret5");
        ActivityMain again = Robolectric.buildActivity(ActivityMain.class).setup().get();
        again.findViewById(R.id.connect_button_connect_doconnect).performClick();
        await(() -> again.getSupportFragmentManager().findFragmentByTag("AccountLockDialog") != null);
        ((MaterialDialog) ((DialogFragment) again.getSupportFragmentManager().findFragmentByTag("AccountLockDialog"))
                .getDialog()).getCustomView().findViewById(R.id.action_button).performClick();
        // For contact_support the same action button opens the contact support screen instead of a
        // browser.
        assertEquals(ContactSupportActivity.class.getName(), nextActivity(again));
    }

    @Test
    public void endOfLifeScreenAfterLogIn() {
        // The end_of_life flag sends a successful log-in to the end-of-life screen, and the log-in
        // screen finishes first.
        ShadowBuildFlags.set(R.bool.end_of_life, true);
        server.addConfirmedAccount("fay@example.com", "secret6");
        CreateAccountOrLoginActivity screen = loginScreen(true);
        submit(screen, "fay@example.com", "secret6");
        await(screen::isFinishing);
        assertEquals(EOLActivity.class.getName(), nextActivity(screen));
    }

    /**
     * Works like nextActivity, but also requires the start to be WebViewActivity and returns the
     * URL given to it in the url extra.
     */
    private static String webViewUrl(android.app.Activity screen) {
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("url");
    }

    /** The API server answers the page as one of the signed-in user's. */
    private static void assertSignedIn(String url) throws Exception {
        // Opens the URL with a plain connection that carries none of the app's state and expects
        // 200; the URL serves as the assertion message.
        assertEquals(url, 200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
    }

    @Test
    public void termsUpgradeAndControlPanelLinksOpenInTheWebViewWhenSetSo() throws Exception {
        // With no_external_browser set, these links start WebViewActivity instead of a browser
        // intent.
        ShadowBuildFlags.set(R.bool.no_external_browser, true);
        server.addConfirmedAccount("gus@example.com", "secret7");
        signIn("gus@example.com", "secret7");
        SettingsMainPageActivity settings = Robolectric.buildActivity(SettingsMainPageActivity.class).setup().get();
        settings.findViewById(R.id.settings_account_upgrage_button).performClick();
        String upgrade = webViewUrl(settings);
        // The upgrade URL carries a sul parameter, and the server accepts it as the signed-in
        // user's page.
        assertTrue(upgrade.startsWith(server.getApiHostName() + "/vpn_upgrade?sul="));
        assertSignedIn(upgrade);

        SettingsAccountActivity account = Robolectric.buildActivity(SettingsAccountActivity.class).setup().get();
        account.findViewById(R.id.settings_webcontrolpanel_bar).performClick();
        String panel = webViewUrl(account);
        assertTrue(panel.startsWith(server.getApiHostName() + "/control_panel?sul="));
        assertSignedIn(panel);

        CreateAccountOrLoginActivity login = loginScreen(false);
        // The test waits until the stored terms URL points at the server before clicking the link.
        await(() -> app.appSettings.getTermsOfServiceUrl().startsWith(server.getApiHostName()));
        login.findViewById(R.id.create_account_or_login_tos).performClick();
        assertTrue(webViewUrl(login).startsWith(server.getApiHostName() + "/terms?utm_source="));
    }

    private static void fillForm(android.app.Activity form, String message, String email) {
        ((EditText) form.findViewById(R.id.message_body)).setText(message);
        ((EditText) form.findViewById(R.id.email)).setText(email);
        // The same three views serve all three contact forms.
        form.findViewById(R.id.submit_button).performClick();
    }

    @Test
    public void contactSupportBugReportAndProductFeedbackAreSent() {
        // Connection logging is on, so a connection log exists to attach.
        app.appSettings.setConnectionLogging(true);
        // The session flag is set directly; no account is added to the server for these forms.
        app.appSettings.setSessionValid(true);
        ActivityController<ContactSupportActivity> supportScreen = Robolectric.buildActivity(ContactSupportActivity.class).setup();
        ContactSupportActivity support = supportScreen.get();
        fillForm(support, "", "hal@example.com");
        fillForm(support, "No connection", "");
        // An empty message or an empty email sends nothing: no form has reached the server after
        // either click.
        assertTrue(server.forms.isEmpty());
        // The user leaves the screen and comes back before sending.
        supportScreen.pause().resume();
        ((CheckBox) support.findViewById(R.id.include_application_log_checkbox)).setChecked(false);
        // The application log box was unchecked after the pause and resume, so only the connection
        // log goes with this message.
        fillForm(support, "No connection", "hal@example.com");
        await(support::isFinishing);
        ApiServerStandIn.Form form = server.forms.get(0);
        assertEquals("No connection", form.fields.get("message"));
        assertEquals("hal@example.com", form.fields.get("email"));
        // The category is the enum constant's name, as ContactRequest sends it.
        assertEquals("contactSupport", form.fields.get("category"));
        // Attachments are keyed by file name, so a single connection log shows up as its file name
        // alone.
        assertEquals("[Vyprlog.txt]", form.attachments.keySet().toString());

        BugReportActivity bug = Robolectric.buildActivity(BugReportActivity.class).setup().get();
        fillForm(bug, "Crash on start", "hal@example.com");
        await(bug::isFinishing);
        assertEquals("bugReport", server.forms.get(1).fields.get("category"));
        // A bug report attaches both logs here; the key set is sorted through a TreeSet so the
        // comparison does not depend on map order.
        assertEquals("[Application.log, Vyprlog.txt]", new TreeSet<String>(server.forms.get(1).attachments.keySet()).toString());

        ProductFeedbackActivity feedback = Robolectric.buildActivity(ProductFeedbackActivity.class).setup().get();
        fillForm(feedback, "Nice app", "hal@example.com");
        // The test waits on the form count rather than on the screen finishing.
        await(() -> server.forms.size() == 3);
        assertEquals("productFeedback", server.forms.get(2).fields.get("category"));
        // Product feedback sends no log at all.
        assertTrue(server.forms.get(2).attachments.isEmpty());
    }
}
