/*
 * Paints the footer views of a bottom info fragment by writing straight into that fragment's
 * package-visible fields. Subclasses can override showState; the base version shows the
 * disconnected look. It first swaps any running chronometer back out for the static clock text.
 * Then it resets icons, colors and labels, and picks the clock, firewall and IP texts by whether
 * any network is connected and whether the external IP is resolved.
 */
package com.rallerex.vyprvpn.app.frontend.ui.statuscard;

import android.view.View;

import com.rallerex.vyprvpn.app.common.util.NetworkConnectivity;
import com.rallerex.vyprvpn.beta.R;

/**
 * base class for footer state updaters
 * - updates the footer views of the bottom info fragment for a connection state
 */
abstract class FooterStateUpdater {

    /**
     * bottom info fragment
     *
     * @see BottomInfoFragment
     */
    final BottomInfoFragment fragment;

    FooterStateUpdater(BottomInfoFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Paints the footer for the state this updater stands for; this base version paints the
     * disconnected look.
     */
    public void showState() {
        // Does nothing when the fragment is detached, since getString and getActivity below need a
        // fragment attached to an activity.
        if (fragment.isAdded()) {
            if (fragment.chronometer != null) {
                // The index is read before removal so the clock view goes back into the
                // chronometer's slot among clockHolder's children.
                int index = fragment.clockHolder.indexOfChild(fragment.chronometer);
                fragment.clockHolder.removeView(fragment.chronometer);
                fragment.clockHolder.addView(fragment.clockView, index);
                // Clearing the field afterwards means a repeated call finds no chronometer and
                // skips the swap.
                fragment.chronometer.stop();
                fragment.chronometer = null;
            }
            fragment.clockView.setVisibility(View.VISIBLE);
            fragment.lockImage.setImageResource(R.drawable.unlocked);
            fragment.firewallShield.setImageResource(R.drawable.nat_firewall_shield);
            fragment.clockImage.setImageResource(R.drawable.clock);
            fragment.ipLocationView.setTextColor(fragment.getColorResource(R.color.footer_cards_text_color));
            fragment.clockView.setTextColor(fragment.getColorResource(R.color.footer_cards_text_color));
            // Read once and reused for both the clock text and the IP text.
            boolean networkConnected = NetworkConnectivity.isAnyNetworkConnected(fragment.getActivity());
            if (networkConnected) {
                fragment.clockView.setText(fragment.getStringResource(R.string.not_connected_nat_firewall));
            } else {
                // Only the offline case sets the firewall text to inactive; online,
                // natFirewallView keeps its current text.
                fragment.clockView.setText(R.string.bottom_info_not_connected);
                fragment.natFirewallView.setText(R.string.inactive);
            }
            fragment.natFirewallView.setTextColor(fragment.getColorResource(R.color.footer_cards_text_color));
            fragment.clockLabel.setTextColor(fragment.getColorResource(R.color.bottom_fragment_label_disconnected));
            fragment.ipLocationLabel.setTextColor(fragment.getColorResource(R.color.bottom_fragment_label_disconnected));
            fragment.natFirewallLabel.setTextColor(fragment.getColorResource(R.color.bottom_fragment_label_disconnected));
            fragment.ipLocationLabel.setText(fragment.getStringResource(R.string.public_ip_address));
            fragment.separatorOne.setBackgroundColor(fragment.getColorResource(R.color.stacked_footer_seperator));
            fragment.separatorTwo.setBackgroundColor(fragment.getColorResource(R.color.stacked_footer_seperator));
            fragment.separatorThree.setBackgroundColor(fragment.getColorResource(R.color.stacked_footer_seperator));
            // Example: with the network up but the IP unresolved, the resolving text shows; once
            // resolved, settingsStore's external IP is shown.
            if (!networkConnected) {
                fragment.ipLocationView.setText(R.string.bottom_info_not_connected);
            } else if (!fragment.settingsStore.isExternalIpResolved()) {
                fragment.ipLocationView.setText(fragment.getString(R.string.ip_resolving));
            } else {
                fragment.ipLocationView.setText(fragment.settingsStore.getExternalIp());
            }
        }
    }
}
