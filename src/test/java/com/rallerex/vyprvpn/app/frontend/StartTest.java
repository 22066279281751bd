/*
 * Robolectric tests of which screen the app opens first at start, and of an account carried over
 * from the user preferences store. Each landing test builds the splash screen, idles the main
 * looper for two seconds so its delayed launch can run, and then reads the screen it started. One
 * test replaces the application with a subclass that writes the preferences before the app's own
 * onCreate runs, so the app must read and decrypt them as it starts.
 */
package com.rallerex.vyprvpn.app.frontend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.PbeCipher;
import com.rallerex.vyprvpn.app.datamodel.database.AppSettings;
import com.rallerex.vyprvpn.app.frontend.ui.activities.SplashActivity;
import com.rallerex.vyprvpn.app.frontend.ui.activities.login.CreateAccountOrLoginActivity;
import com.rallerex.vyprvpn.app.frontend.ui.activities.login.IntroductionActivity;
import com.rallerex.vyprvpn.stubs.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Shared by the landing tests. setup() drives the splash through create, start and resume. The
     * two-second idle runs anything posted with a shorter delay. getNextStartedActivity then
     * removes the intent it returns, so each call reads a fresh launch.
     */
    private Intent landingIntent() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(splash.get()).getNextStartedActivity();
    }

    @Test
    public void firstOpenLandsOnTheIntroduction() {
        assertEquals(IntroductionActivity.class.getName(), landingIntent().getComponent().getClassName());
    }

    /** The app as updated from a version that kept the account in the user store. */
    public static class Updated extends HostApplication {
        @Override
        public void onCreate() {
            serveCiphersAsAndroidDoes();
            // Written with commit, which is synchronous, before super.onCreate, so the entries
            // exist when the app starts. The stored password is the encrypted form, made with the
            // user name as the second argument.
            getSharedPreferences("VyprUserPrefs", MODE_PRIVATE).edit().putString("User", "ann@example.com")
                    .putString("Pass", PbeCipher.encrypt("secret", "ann@example.com")).commit();
            super.onCreate();
        }
    }

    @Test
    @Config(application = Updated.class)
    public void anUpdateKeepsTheSavedPassword() {
        // Read only after startup, so both checks pass only if startup read the user store and the
        // password decrypted back to its plain value.
        AppSettings settings = VpnApplication.getInstance().appSettings;
        assertEquals("ann@example.com", settings.getUser());
        assertEquals("secret", settings.getPassword());
    }

    @Test
    public void loggedOutLandsOnTheLoginScreen() {
        // With the first-open flag cleared and no session, the splash opens the log-in choice
        // instead of the introduction.
        VpnApplication.getInstance().appSettings.clearAppFirstOpen();
        assertEquals(CreateAccountOrLoginActivity.class.getName(), landingIntent().getComponent().getClassName());
    }
}
