/*
 * Click handler on the introduction screen. It records an analytics event, clears the first-open
 * setting and opens CreateAccountOrLoginActivity in login mode.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.login;

import android.content.Intent;
import android.view.View;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.AdjustEventTracker;
import com.rallerex.vyprvpn.app.common.UiEvent;

final class IntroLogInClickListener implements View.OnClickListener {

    final IntroductionActivity activity;

    IntroLogInClickListener(IntroductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AdjustEventTracker.trackEvent(UiEvent.LOG_IN_BUTTON_1);
        // Cleared on every click, before the next screen starts.
        VpnApplication.getInstance().appSettings.clearAppFirstOpen();
        Intent createAccountActivityIntent = new Intent(activity, CreateAccountOrLoginActivity.class);
        // True selects login mode. IntroSignUpClickListener passes false to open the same activity
        // for sign-up.
        createAccountActivityIntent.putExtra("LoginActivityBooleanFlag", true);
        activity.startActivity(createAccountActivityIntent);
    }
}
