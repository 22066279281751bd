/*
 * Click handler on the introduction screen. It records the sign-up event, clears the first-open
 * setting and opens CreateAccountOrLoginActivity in sign-up mode.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.login;

import android.content.Intent;
import android.view.View;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.AdjustEventTracker;
import com.rallerex.vyprvpn.app.common.UiEvent;

final class IntroSignUpClickListener implements View.OnClickListener {

    final IntroductionActivity activity;

    IntroSignUpClickListener(IntroductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Tracked before navigation, so the event is recorded even if starting the activity
        // throws.
        AdjustEventTracker.trackEvent(UiEvent.SIGN_UP_FREE_BUTTON);
        VpnApplication.getInstance().appSettings.clearAppFirstOpen();
        Intent createAccountActivityIntent = new Intent(activity, CreateAccountOrLoginActivity.class);
        // False selects sign-up mode, while the intro login button passes true for the same
        // activity.
        createAccountActivityIntent.putExtra("LoginActivityBooleanFlag", false);
        activity.startActivity(createAccountActivityIntent);
    }
}
