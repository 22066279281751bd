package com.rallerex.vyprvpn.app.frontend.ui.statuscard;

import android.widget.Chronometer;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.beta.R;

/**
 * Paints the footer for the CONNECTED state and swaps the static clock text for a running
 * Chronometer.
 */
final class ConnectedUiUpdater extends FooterStateUpdater
{
    final BottomInfoFragment fragment2;

    private ConnectedUiUpdater(BottomInfoFragment fragment)
    {
        super(fragment);
        fragment2 = fragment;
    }

    /**
     * The byte argument is ignored. This constructor only delegates to the private one.
     */
    ConnectedUiUpdater(BottomInfoFragment fragment, byte byte0)
    {
        this(fragment);
    }

    public final void showState()
    {
        if (fragment2.isAdded()) {
            // The chronometer is created once and then reused until onPause nulls it out.
            if (fragment2.chronometer == null) {
                fragment2.chronometer = new Chronometer(fragment2.getActivity());
                fragment2.chronometer.setTextColor(fragment2.getResources().getColor(R.color.card_text_connected));
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension is used in raw pixels to
                // match the clock text.
                fragment2.chronometer.setTextSize(0, fragment2.getResources().getDimension(R.dimen.bottom_info_value_text_size));
                int i = fragment2.clockHolder.indexOfChild(fragment2.clockView);
                fragment2.clockHolder.removeView(fragment2.clockView);
                // It goes in at the clock's index so the holder keeps its child order.
                fragment2.clockHolder.addView(fragment2.chronometer, i);
            }

            Long connectedSince = VpnApplication.getInstance().vpnBusinessThread.connectionStatus.connectStartTime;
            // Chronometer counts from SystemClock.elapsedRealtime, so connectedSince must be on
            // that clock. For example, a base 90000 ms before now shows 01:30.
            fragment2.chronometer.setBase(connectedSince);
            fragment2.chronometer.start();
            fragment2.lockImage.setImageResource(R.drawable.locked);
            fragment2.firewallShield.setImageResource(R.drawable.nat_firewall_shield_connected);
            fragment2.clockImage.setImageResource(R.drawable.clock_connected);
            fragment2.ipLocationView.setTextColor(fragment2.getColorResource(R.color.card_text_connected));
            fragment2.natFirewallView.setTextColor(fragment2.getColorResource(R.color.card_text_connected));
            fragment2.clockLabel.setTextColor(fragment2.getColorResource(R.color.bottom_fragment_label_connected));
            fragment2.ipLocationLabel.setTextColor(fragment2.getColorResource(R.color.bottom_fragment_label_connected));
            fragment2.ipLocationLabel.setText(fragment2.getStringResource(R.string.vypr_ip_address));
            fragment2.natFirewallLabel.setTextColor(fragment2.getColorResource(R.color.bottom_fragment_label_connected));
            fragment2.separatorOne.setBackgroundColor(fragment2.getColorResource(android.R.color.black));
            fragment2.separatorTwo.setBackgroundColor(fragment2.getColorResource(android.R.color.black));
            fragment2.separatorThree.setBackgroundColor(fragment2.getColorResource(android.R.color.black));
            // The resolving text stays until the external IP has been resolved.
            if (fragment2.settingsStore.isExternalIpResolved()) {
                fragment2.ipLocationView.setText(fragment2.settingsStore.getExternalIp());
            } else {
                fragment2.ipLocationView.setText(fragment2.getString(R.string.ip_resolving));
            }
        }
    }
}
