/*
 * Walks the settings sub-pages that only link elsewhere, under Robolectric. Each step opens a page
 * through Screens.open, taps a control, and inspects the next intent that the shadow activity
 * recorded as started. opensPage expects ACTION_VIEW and an address given either as a literal or
 * as a string resource, and opensScreen checks the started component's class instead. Every check
 * consumes one recorded intent, so the taps and checks must stay paired one to one in order.
 */
package com.rallerex.vyprvpn.app.frontend;

import static com.rallerex.vyprvpn.app.frontend.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.frontend.ui.activities.BugReportActivity;
import com.rallerex.vyprvpn.app.frontend.ui.activities.ContactSupportActivity;
import com.rallerex.vyprvpn.app.frontend.ui.activities.FeedbackActivity;
import com.rallerex.vyprvpn.app.frontend.ui.activities.ProductFeedbackActivity;
import com.rallerex.vyprvpn.app.frontend.ui.activities.settings.*;
import com.rallerex.vyprvpn.beta.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The settings pages that only lead on: each control opens the screen or the web page its code names. */
@RunWith(RobolectricTestRunner.class)
public class LinkPagesTest {
    /**
     * Holds the signed-in flag and resolves the string resources that opensPage compares against.
     */
    private final VpnApplication app = VpnApplication.getInstance();

    /**
     * Returns the intent the click started, or null if the click started nothing.
     * getNextStartedActivity removes the intent it returns, so each intent is seen once.
     */
    private Intent tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The control opens the web page at the address, with the app's tracking query when the code adds one. */
    private void opensPage(Activity screen, int id, String address) {
        Intent page = tap(screen, id);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The data string doubles as the failure message. An address A passes when it is exactly
        // A, or A followed by the tracking query prefix and any source suffix; A with another path
        // appended fails.
        assertTrue(page.getDataString(), page.getDataString().equals(address)
                || page.getDataString().startsWith(address + "?utm_source=android-vyprvpn-"));
    }

    /**
     * Resolves the resource to text with the app's resources, so a resource address and a literal
     * address are compared the same way.
     */
    private void opensPage(Activity screen, int id, int address) {
        opensPage(screen, id, app.getString(address));
    }

    private void opensScreen(Activity screen, int id, Class<? extends Activity> type) {
        // Only the started component's class name is compared; the intent's extras and data are
        // not checked.
        assertEquals(type.getName(), tap(screen, id).getComponent().getClassName());
    }

    @Test
    public void linkPagesOpenWhatTheyName() {
        // Stored before the settings page is built, because setup() runs its creation with the
        // session as it stands then.
        app.appSettings.setSessionValid(true);
        SettingsMainPageActivity page = Robolectric.buildActivity(SettingsMainPageActivity.class).setup().get();

        SettingsSpreadTheWordActivity spread =
                open(page, R.id.settings_spread_the_word, SettingsSpreadTheWordActivity.class);
        opensPage(spread, R.id.settings_spreadword_referfriendsbutton, R.string.settings_spreadtheword_referfriends_url);
        opensPage(spread, R.id.settings_spreadword_rateapp_button,
                "https://play.google.com/store/apps/details?id=com.rallerex.vyprvpn.app");
        // The six social links are only required to open some https address, not a particular one.
        for (int social : new int[] {R.id.settings_spreadword_gfrogfb_textview,
                R.id.settings_spreadword_gfrogtwitter_textview, R.id.settings_spreadword_gfroggp_textview,
                R.id.settings_spreadword_vyprfb_textview, R.id.settings_spreadword_vyprtwitter_textview,
                R.id.settings_spreadword_vyprgp_textview}) {
            assertTrue(tap(spread, social).getDataString().startsWith("https://"));
        }

        // Each of these pages is reached from the settings page and checked through its single
        // learn-more control.
        opensPage(open(page, R.id.settings_vyprforbusiness, SettingsVyprVPNForBusinessActivity.class),
                R.id.activity_settings_vyprforbusiness_learnmore_button, R.string.settings_vyprforbusiness_learn_more_url);
        opensPage(open(page, R.id.settings_takeback, SettingsTakeBackYourInternetActivity.class),
                R.id.settings_tbyi_learnmorebutton, R.string.settings_tbyi_visitsite_url);
        opensPage(open(page, R.id.settings_forums, SettingsForumActivity.class),
                R.id.settings_forums_learnmorebutton, R.string.settings_forum_visitforum_url);

        // Feature requests go to the feedback service, which has no stand-in screen here.
        SettingsHelpImproveVyprActivity improve =
                open(page, R.id.settings_help_improve, SettingsHelpImproveVyprActivity.class);
        // A null result here also leaves no intent recorded that the beta bar's check below could
        // pick up by mistake.
        assertNull(tap(improve, R.id.settings_helpimprove_feature_bar));
        opensPage(improve, R.id.settings_helpimprove_beta_bar, R.string.settings_helpimprove_beta_url);

        SettingsVyprAppsActivity apps = open(page, R.id.settings_apps_devs_progs, SettingsVyprAppsActivity.class);
        // Literal addresses are compared as written, with no resource lookup.
        opensPage(apps, R.id.settings_vyprapps_beta,
                "https://play.google.com/store/apps/details?id=com.rallerex.vyprvpn.beta");
        opensPage(apps, R.id.settings_vyprapps_windows, R.string.settings_vyprapps_windows_url);
        opensPage(apps, R.id.settings_vyprapps_mac, R.string.settings_vyprapps_mac_url);
        opensPage(apps, R.id.settings_vyprapps_ios, R.string.settings_vyprapps_ios_url);
        opensPage(apps, R.id.settings_vyprapps_viewsetup_button, R.string.settings_vyprapps_setup_url);

        SettingsMoreAppsActivity more = open(page, R.id.settings_more_products, SettingsMoreAppsActivity.class);
        opensPage(more, R.id.settings_moreapps_learnmore_cyphr_button, R.string.settings_moreapps_cyphr_info_url);
        opensPage(more, R.id.settings_moreapps_download_cyphr_button,
                "https://play.google.com/store/apps/details?id=com.rallerex.cyphr");
        opensPage(more, R.id.settings_moreapps_learnmore_dumptruck_button,
                R.string.settings_moreapps_dumptruck_info_url);
        opensPage(more, R.id.settings_moreapps_download_dumptruck_button,
                "https://play.google.com/store/apps/details?id=com.rallerex.dumptruck.app");

        SettingsAboutActivity about = open(page, R.id.settings_about, SettingsAboutActivity.class);
        // An exact match, so any extra text or spacing around the version makes it fail.
        assertEquals("1.0 (1)", ((TextView) about.findViewById(R.id.settings_about_versionnumber_textview)).getText().toString());
        SettingsLicenseActivity licences =
                open(about, R.id.settings_about_licences_bar, SettingsLicenseActivity.class);
        // Only requires that at least one licence group is loaded.
        assertTrue(((ExpandableListView) licences.findViewById(R.id.lvExp)).getExpandableListAdapter().getGroupCount() > 0);

        SettingsHelpActivity help = open(page, R.id.settings_help, SettingsHelpActivity.class);
        // Both help bars open activities, and only their classes are checked.
        opensScreen(help, R.id.settings_help_reportbug, BugReportActivity.class);
        opensScreen(help, R.id.settings_help_contactsupport, ContactSupportActivity.class);

        // Built directly with Robolectric's default intent, not reached from the settings page.
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        opensScreen(feedback, R.id.report_bug_bar, BugReportActivity.class);
        opensScreen(feedback, R.id.product_feedback_bar, ProductFeedbackActivity.class);
        // On this screen the feature-request bar does start a view intent, unlike the bar on the
        // help-improve page.
        opensPage(feedback, R.id.feature_request_bar, "http://ideas.example/forums/feature-requests");
    }
}
