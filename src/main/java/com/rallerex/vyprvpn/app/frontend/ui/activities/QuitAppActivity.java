/*
 * A screen with no content whose creation closes the app's activity stack.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

/**
 * Started by ConnectionController.quitApp in the app's task. Finishing every activity of that
 * task removes the app from the screen.
 */
public class QuitAppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before any layout is set, so this screen never draws anything of its own.
        ActivityCompat.finishAffinity(this);
    }
}
