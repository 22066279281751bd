/*
 * Restyles the BottomInfoFragment footer for a connected VPN. It swaps the clock text for a
 * running Chronometer that counts from the connection start time, switches icons and colours to
 * the connected set, and shows the external IP once it is resolved. It writes directly to the
 * fragment's package-private view fields, so onCreateView must have set them first.
 */
package com.rallerex.vyprvpn.app.frontend.ui.statuscard;

import android.util.TypedValue;
import android.widget.Chronometer;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.beta.R;

final class ConnectedUiUpdater extends FooterStateUpdater
{
    ConnectedUiUpdater(BottomInfoFragment fragment)
    {
        super(fragment);
    }

    public final void showState()
    {
        // Does nothing while the fragment is detached.
        if (fragment.isAdded()) {
            // The Chronometer is built once and kept until onPause removes it, so repeated
            // refreshes while connected reuse it and only reset its base.
            if (fragment.chronometer == null) {
                fragment.chronometer = new Chronometer(fragment.getActivity());
                fragment.chronometer.setTextColor(fragment.getResources().getColor(R.color.card_text_connected));
                // The dimension is used in raw pixels, to match the clock text.
                fragment.chronometer.setTextSize(TypedValue.COMPLEX_UNIT_PX, fragment.getResources().getDimension(R.dimen.bottom_info_value_text_size));
                // Taking clockView's index keeps the clock in the same position among
                // clockHolder's children.
                int i = fragment.clockHolder.indexOfChild(fragment.clockView);
                fragment.clockHolder.removeView(fragment.clockView);
                fragment.clockHolder.addView(fragment.chronometer, i);
            }

            // setBase counts from the SystemClock.elapsedRealtime clock, and the Long is unboxed,
            // so it must be non-null and recorded on that clock. For example, a start recorded 90
            // seconds of elapsedRealtime ago shows 01:30.
            Long connectedSince = VpnApplication.getInstance().vpnBusinessThread.connectionStatus.connectStartTime;
            fragment.chronometer.setBase(connectedSince);
            fragment.chronometer.start();
            fragment.lockImage.setImageResource(R.drawable.locked);
            fragment.firewallShield.setImageResource(R.drawable.nat_firewall_shield_connected);
            fragment.clockImage.setImageResource(R.drawable.clock_connected);
            fragment.ipLocationView.setTextColor(fragment.getColorResource(R.color.card_text_connected));
            fragment.natFirewallView.setTextColor(fragment.getColorResource(R.color.card_text_connected));
            fragment.clockLabel.setTextColor(fragment.getColorResource(R.color.bottom_fragment_label_connected));
            fragment.ipLocationLabel.setTextColor(fragment.getColorResource(R.color.bottom_fragment_label_connected));
            fragment.ipLocationLabel.setText(fragment.getStringResource(R.string.vypr_ip_address));
            fragment.natFirewallLabel.setTextColor(fragment.getColorResource(R.color.bottom_fragment_label_connected));
            fragment.separatorOne.setBackgroundColor(fragment.getColorResource(android.R.color.black));
            fragment.separatorTwo.setBackgroundColor(fragment.getColorResource(android.R.color.black));
            fragment.separatorThree.setBackgroundColor(fragment.getColorResource(android.R.color.black));
            // A placeholder string is shown until the external IP is resolved; a later refresh
            // calls this again and replaces it.
            if (fragment.settingsStore.isExternalIpResolved()) {
                fragment.ipLocationView.setText(fragment.settingsStore.getExternalIp());
            } else {
                fragment.ipLocationView.setText(fragment.getString(R.string.ip_resolving));
            }
        }
    }
}
