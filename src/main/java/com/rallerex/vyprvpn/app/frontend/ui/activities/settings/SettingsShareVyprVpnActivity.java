/*
 * Screen with one button that shares the account's referral link as plain text through the system
 * chooser; it closes itself unless isAccountUba is true and a link is stored.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.beta.R;

public class SettingsShareVyprVpnActivity extends SettingsDrillDownActivity implements View.OnClickListener {
    private String referralLink;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_share_vypr_vpn);
        findViewById(R.id.share_url_button).setOnClickListener(this);

        // pull out referral
        referralLink = VpnApplication.getInstance().appSettings.userPrefs.getString("referralLink", "");
        if (!VpnApplication.getInstance().appSettings.isAccountUba() || TextUtils.isEmpty(referralLink)) {
            // finish does not end onCreate early; the button listener is already set, and the
            // activity closes after this method returns.
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // ACTION_SEND with text/plain lets any app that accepts shared text receive the link.
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, referralLink);

        startActivity(Intent.createChooser(shareIntent, getString(R.string.settings_referral_link_dialog_title)));
    }
}
