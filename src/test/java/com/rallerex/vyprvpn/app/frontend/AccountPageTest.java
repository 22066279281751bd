/*
 * Checks what the settings pages show for a free account and where their links lead. Before each
 * test the account is added to the shared server and logged in synchronously with the app's
 * LoginTask, so every page opens with a valid session. The values shown come from the server's
 * answers and arrive after a page is built, so the tests wait for them with Screens.await.
 */
package com.rallerex.vyprvpn.app.frontend;

import static com.rallerex.vyprvpn.app.frontend.Screens.await;
import static com.rallerex.vyprvpn.app.frontend.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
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
import com.rallerex.vyprvpn.stubs.HostApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The account page and the free account's usage on the settings page, with the account the API
 * server stand-in serves. (The upgrade and control panel links: AccountJobsTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class AccountPageTest {
    private ApiServerStandIn server;
    private VpnApplication app;

    /** A confirmed free account, logged in through the app's own log-in task. */
    @Before
    public void logIn() {
        server = HostApplication.apiServer;
        server.addConfirmedAccount("ann@example.com", "secret1");
        app = VpnApplication.getInstance();
        app.appSettings.setUser("ann@example.com");
        app.appSettings.setPassword("secret1");
        // run is called on the test thread, so the session is already set when it returns.
        new LoginTask(app.vpnBusinessThread.connector).run();
        assertTrue(app.appSettings.isSessionValid());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void accountPage() {
        ActivityController<SettingsMainPageActivity> pageController =
                Robolectric.buildActivity(SettingsMainPageActivity.class).setup();
        SettingsMainPageActivity page = pageController.get();
        ArcProgressView usage = page.findViewById(R.id.settings_usage_progress_view);
        // Usage arrives after the page is built. The arc shows the used megabytes over the 2 GB
        // limit taken as 2000 MB, so 500 gives 25.
        await(() -> usage.getProgress() == 25 && "500".equals(text(page, R.id.settings_free_account_space_used)));
        assertEquals(View.VISIBLE, page.findViewById(R.id.settings_free_account_section).getVisibility());
        assertEquals("MB", text(page, R.id.settings_free_account_space_used_unit));
        assertEquals("2 GB", text(page, R.id.settings_free_account_space_max));
        // The days-left text uses the plural form for 29, with 29 as the format argument.
        assertEquals(app.getResources().getQuantityString(R.plurals.settings_data_days_remaining, 29, 29L),
                text(page, R.id.settings_free_account_days_left));

        // Coming back to the page shows the data used since.
        server.addUsage("ann@example.com", 100000000L);
        pageController.pause().resume();
        // After addUsage of 100000000 bytes and a pause and resume, the page fetches again. The
        // shown value moves by 100 MB, from 500 to 400, and the arc moves from 25 to 20 on the
        // same 2000 MB scale.
        await(() -> usage.getProgress() == 20 && "400".equals(text(page, R.id.settings_free_account_space_used)));

        // Earn more data: share the account's referral link.
        SettingsShareVyprVpnActivity share =
                open(page, R.id.settings_earn_more_data_button, SettingsShareVyprVpnActivity.class);
        share.findViewById(R.id.share_url_button).performClick();
        // The share button starts a chooser whose wrapped intent carries the account's referral
        // URL as its text.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .startsWith(server.getApiHostName() + "/refer/"));

        // The help page's FAQ is the account's.
        SettingsHelpActivity help = open(page, R.id.settings_help, SettingsHelpActivity.class);
        help.findViewById(R.id.settings_help_faq).performClick();
        Intent faq = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, faq.getAction());
        // The FAQ link opens outside the app with ACTION_VIEW and a utm_source parameter.
        assertTrue(faq.getDataString().startsWith(server.getApiHostName() + "/faq?utm_source="));

        SettingsAccountActivity account = open(page, R.id.settings_account, SettingsAccountActivity.class);
        assertEquals("ann@example.com", text(account, R.id.settings_account_username));
        // The account page shows this account's type as Free.
        assertEquals("Free", text(account, R.id.settings_account_accounttype));
    }

    @Test
    public void controlPanelWithNoNetworkSaysSo() {
        SettingsAccountActivity account = Robolectric.buildActivity(SettingsAccountActivity.class).setup().get();
        // With no active network, the click only shows the no-network toast.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        account.findViewById(R.id.settings_webcontrolpanel_bar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(account.getString(R.string.vpn_err_no_network), ShadowToast.getTextOfLatestToast());
        // The click listener stays set, so the user can tap again once a network is back.
        assertTrue(account.findViewById(R.id.settings_webcontrolpanel_bar).hasOnClickListeners());
    }
}
