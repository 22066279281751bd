package com.rallerex.vyprvpn.app.frontend;

import static com.rallerex.vyprvpn.app.frontend.Screens.await;
import static com.rallerex.vyprvpn.app.frontend.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.frontend.ui.activities.settings.SettingsAccountActivity;
import com.rallerex.vyprvpn.app.frontend.ui.activities.settings.SettingsHelpActivity;
import com.rallerex.vyprvpn.app.frontend.ui.activities.settings.SettingsMainPageActivity;
import com.rallerex.vyprvpn.app.frontend.ui.activities.settings.SettingsShareVyprVpnActivity;
import com.rallerex.vyprvpn.app.frontend.ui.custom.ArcProgressView;
import com.rallerex.vyprvpn.app.service.account2.LoginTask;
import com.rallerex.vyprvpn.beta.R;
import com.rallerex.vyprvpn.stubs.ApiServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The account page and the free account's usage on the settings page, with the account the API server stand-in serves. */
@RunWith(RobolectricTestRunner.class)
public class AccountPageTest {
    private ApiServerStandIn server;
    private VpnApplication app;

    /** A confirmed free account, logged in through the app's own log-in task. */
    @Before
    public void logIn() throws Exception {
        server = new ApiServerStandIn();
        server.start();
        HttpURLConnection signUp = (HttpURLConnection) new URL(server.getApiHostName() + "/account").openConnection();
        signUp.setRequestMethod("POST");
        signUp.setDoOutput(true);
        signUp.getOutputStream().write("{\"username\": \"ann@example.com\", \"password\": \"secret1\"}"
                .getBytes(StandardCharsets.UTF_8));
        assertEquals(200, signUp.getResponseCode());
        assertTrue(server.followConfirmationLink("ann@example.com"));

        app = VpnApplication.getInstance();
        app.appSettings.userPrefs.putString("ApiHostName", server.getApiHostName());
        app.appSettings.userPrefs.putString("DlHostName", server.getDlHostName());
        app.appSettings.setUser("ann@example.com");
        app.appSettings.setPassword("secret1");
        new LoginTask(app.vpnBusinessThread.connector).run();
        assertTrue(app.appSettings.isSessionValid());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Whether the screen has opened a web page whose address starts so. */
    private static boolean opened(Activity screen, String address) {
        Intent next = shadowOf(screen).peekNextStartedActivity();
        return next != null && Intent.ACTION_VIEW.equals(next.getAction())
                && next.getDataString().startsWith(address);
    }

    @Test
    public void accountPage() {
        ActivityController<SettingsMainPageActivity> pageController =
                Robolectric.buildActivity(SettingsMainPageActivity.class).setup();
        SettingsMainPageActivity page = pageController.get();
        ArcProgressView usage = page.findViewById(R.id.settings_usage_progress_view);
        await(() -> usage.getProgress() == 25 && "500".equals(text(page, R.id.settings_free_account_space_used)));
        assertEquals(View.VISIBLE, page.findViewById(R.id.settings_free_account_section).getVisibility());
        assertEquals("MB", text(page, R.id.settings_free_account_space_used_unit));
        assertEquals("2 GB", text(page, R.id.settings_free_account_space_max));
        assertEquals(app.getResources().getQuantityString(R.plurals.settings_data_days_remaining, 29, 29L),
                text(page, R.id.settings_free_account_days_left));

        // Coming back to the page shows the data used since.
        server.addUsage("ann@example.com", 100000000L);
        pageController.pause().resume();
        await(() -> usage.getProgress() == 20 && "400".equals(text(page, R.id.settings_free_account_space_used)));

        // Earn more data: share the account's referral link.
        SettingsShareVyprVpnActivity share =
                open(page, R.id.settings_earn_more_data_button, SettingsShareVyprVpnActivity.class);
        share.findViewById(R.id.share_url_button).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(server.getApiHostName() + "/refer/",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                        .replaceAll("\\d+$", ""));

        // The help page's FAQ is the account's.
        SettingsHelpActivity help = open(page, R.id.settings_help, SettingsHelpActivity.class);
        help.findViewById(R.id.settings_help_faq).performClick();
        assertTrue(opened(help, server.getApiHostName() + "/faq?utm_source="));

        page.findViewById(R.id.settings_account_upgrage_button).performClick();
        await(() -> opened(page, server.getApiHostName() + "/vpn_upgrade?sul="));

        SettingsAccountActivity account = open(page, R.id.settings_account, SettingsAccountActivity.class);
        assertEquals("ann@example.com", text(account, R.id.settings_account_username));
        assertEquals("Free", text(account, R.id.settings_account_accounttype));
        account.findViewById(R.id.settings_webcontrolpanel_bar).performClick();
        await(() -> opened(account, server.getApiHostName() + "/control_panel?sul="));
    }
}
