/*
 * Screen of outbound links: onCreate gives each of eight views its own click listener built with
 * this activity, and onResume hides the refer-friends section for accounts where isAccountUba is
 * true.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.os.Bundle;
import android.view.View;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.beta.R;

public class SettingsSpreadTheWordActivity extends SettingsDrillDownActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain all eight view ids below, since each findViewById result is used
        // without a null check.
        setContentView(R.layout.activity_settings_spread_the_word);

        findViewById(R.id.settings_spreadword_referfriendsbutton)
                .setOnClickListener(new SpreadWordReferFriendsClickListener(this));
        findViewById(R.id.settings_spreadword_rateapp_button)
                .setOnClickListener(new SpreadWordPlayStoreClickListener(this));
        findViewById(R.id.settings_spreadword_gfrogfb_textview)
                .setOnClickListener(new SpreadWordFacebookCompanyClickListener(this));
        findViewById(R.id.settings_spreadword_gfrogtwitter_textview)
                .setOnClickListener(new SpreadWordTwitterCompanyClickListener(this));
        findViewById(R.id.settings_spreadword_gfroggp_textview)
                .setOnClickListener(new SpreadWordGooglePlusClickListener(this));
        findViewById(R.id.settings_spreadword_vyprfb_textview)
                .setOnClickListener(new SpreadWordFacebookVyprClickListener(this));
        findViewById(R.id.settings_spreadword_vyprtwitter_textview)
                .setOnClickListener(new SpreadWordTwitterVyprClickListener(this));
        findViewById(R.id.settings_spreadword_vyprgp_textview)
                .setOnClickListener(new SpreadWordGooglePlusVyprClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();

        // hide referral section if uba
        findViewById(R.id.settings_spreadword_referfriends_section)
                .setVisibility(VpnApplication.getInstance().appSettings.isAccountUba() ? View.GONE : View.VISIBLE);
    }
}
