/*
 * Checks the connection log under Robolectric. A signed-in main screen is built with one server,
 * and one connect failure is logged. The failure must then show in the log card's list and inside
 * both exported log files, which are read back through the content provider at the email-attach
 * authority. Because served builds a content URI from a bare file name, the test also checks that
 * an encoded name stepping out of the cache folder is refused.
 */
package com.rallerex.vyprvpn.app.frontend;

import static com.rallerex.vyprvpn.app.frontend.Screens.await;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.log.AppLog;
import com.rallerex.vyprvpn.app.common.log.ConnectionLogger;
import com.rallerex.vyprvpn.app.common.log.LogEntry;
import com.rallerex.vyprvpn.app.common.util.AppConfig;
import com.rallerex.vyprvpn.app.datamodel.database.ServerProtocol;
import com.rallerex.vyprvpn.app.datamodel.server.ServerInfo;
import com.rallerex.vyprvpn.app.frontend.ui.activities.ActivityMain;
import com.rallerex.vyprvpn.app.frontend.ui.statuscard.ConnectionLogFragment;
import com.rallerex.vyprvpn.beta.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** The connection log: the main screen's card shows each event, and the log files for support are served to other apps. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionLogTest {
    /**
     * This is the one shared application object, and the test stores session and server state on
     * it before building any screen.
     */
    private final VpnApplication app = VpnApplication.getInstance();

    /**
     * Reads everything the provider serves under the name as UTF-8 text. try-with-resources closes
     * the stream, and a name the provider refuses comes out of openInputStream as
     * FileNotFoundException.
     */
    private String served(String fileName) throws Exception {
        Uri uri = Uri.parse("content://" + AppConfig.emailAttachAuthority + "/" + fileName);
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void logCardAndSupportFile() throws Exception {
        // Session and servers are stored before the activity is built, because setup() runs its
        // creation against whatever state exists at that moment.
        app.appSettings.setSessionValid(true);
        app.getDataRepository().replaceServers(Arrays.asList(new ServerInfo("U.S. - Austin", "us1.vpn.rallerex.com",
                "us1.vpn.rallerex.com", "127.0.0.1", 1, "U.S.", "us", Arrays.asList(ServerProtocol.openvpn_256))));
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ListView card = null;
        // If no attached fragment is a ConnectionLogFragment, card stays null.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ConnectionLogFragment) {
                card = fragment.getView().findViewById(R.id.connection_log_content_list);
            }
        }
        // Copied into an effectively final local so the lambda below can capture it.
        ListView log = card;
        ConnectionLogger.logConnectFailure("Server unreachable", "timeout");
        // The logged row may arrive after other work runs, so the test idles until the first row's
        // text carries the event tag instead of checking once.
        await(() -> log.getAdapter().getCount() > 0 && ((TextView) log.getAdapter().getView(0, null, log))
                .getText().toString().contains("[Connect failure]"));

        // Only each export's file name is passed, so what gets read is whatever the provider maps
        // that name to.
        assertTrue(served(LogEntry.exportLog(app).getName()).contains("[Connect failure]"));
        assertTrue(served(AppLog.exportLogFile(app).getName()).contains("[Connect failure]"));
        try {
            // The %2F escapes decode to slashes, giving ../shared_prefs/x.xml, so reaching fail
            // means the provider served that file.
            served("..%2Fshared_prefs%2Fx.xml");
            fail("a file outside the cache folder was served");
        } catch (FileNotFoundException expected) {
        }
    }
}
