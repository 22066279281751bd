/*
 * Chooses the start screen after a one-second delay. onCreate shows the splash layout and posts a
 * SplashDelayRunnable that holds this activity, and openStartScreen then starts one screen and
 * finishes the splash.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.TaskStackBuilder;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.util.EolUtils;
import com.rallerex.vyprvpn.app.datamodel.database.AppSettings;
import com.rallerex.vyprvpn.app.frontend.ui.activities.login.CreateAccountOrLoginActivity;
import com.rallerex.vyprvpn.app.frontend.ui.activities.login.IntroductionActivity;
import com.rallerex.vyprvpn.beta.R;

/**
 * The launcher. Shows the splash screen for a moment, then opens the introduction on the first
 * open, the main screen for a valid session, or else the login screen. It is not a VyprActivity,
 * so it never redirects to the login screen itself.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The delay is 1000 milliseconds; the Handler is bound to the thread running onCreate, so
        // the runnable runs on that thread.
        new Handler().postDelayed(new SplashDelayRunnable(this), 1000);
    }

    /**
     * Opens the screen the app starts on and closes the splash screen.
     */
    void openStartScreen() {
        AppSettings settings = VpnApplication.getInstance().appSettings;
        // A valid session goes first: a log-in as another user clears AppFirstOpen with the user
        // preferences.
        if (settings.isSessionValid()) {
            // ACTION_MAIN lets the main screen connect when connect-on-start is set.
            Intent mainIntent = new Intent(this, ActivityMain.class);
            mainIntent.setAction(Intent.ACTION_MAIN);
            if (EolUtils.isEndOfLife()) {
                // At end of life the main screen and EOLActivity start as one stack with
                // EOLActivity on top, so going back from it lands on the main screen.
                TaskStackBuilder.create(this).addNextIntent(mainIntent)
                        .addNextIntent(new Intent(this, EOLActivity.class)).startActivities();
            } else {
                startActivity(mainIntent);
            }
        } else if (settings.userPrefs.getBoolean("AppFirstOpen", true)) {
            // Reached only without a valid session and while AppFirstOpen is true or missing; a
            // missing key counts as the first open.
            startActivity(new Intent(this, IntroductionActivity.class));
        } else {
            Intent loginIntent = new Intent(this, CreateAccountOrLoginActivity.class);
            loginIntent.putExtra("LoginActivityBooleanFlag", true);
            startActivity(loginIntent);
        }
        // Finishing after whichever screen was started keeps the splash out of the back stack.
        finish();
    }
}
