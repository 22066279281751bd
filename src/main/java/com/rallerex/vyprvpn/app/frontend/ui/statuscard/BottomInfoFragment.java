/*
 * Shows the status card footer, with IP address, NAT firewall state and a connection clock, styled
 * for a connected or a disconnected VPN. refreshUi reads the connection state from the business
 * thread, picks the connected or disconnected updater and lets it restyle the views. It runs after
 * the view is created, on resume, on network state changes and when the server list is updated.
 * The fragment shares its view fields with the updaters in this package. While connected, the
 * clock TextView is swapped for a Chronometer, which onPause swaps back.
 */
package com.rallerex.vyprvpn.app.frontend.ui.statuscard;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.ConnectionState;
import com.rallerex.vyprvpn.app.common.MessageTypes;
import com.rallerex.vyprvpn.app.common.util.AppConfig;
import com.rallerex.vyprvpn.app.common.util.AppUtils;
import com.rallerex.vyprvpn.app.datamodel.database.AppSettings;
import com.rallerex.vyprvpn.app.frontend.ui.NetworkAwareFragment;
import com.rallerex.vyprvpn.beta.R;

public final class BottomInfoFragment extends NetworkAwareFragment
{
    ImageView separatorOne;
    ImageView separatorTwo;
    ImageView separatorThree;
    TextView clockView;
    TextView ipLocationView;
    TextView natFirewallView;
    TextView clockLabel;
    TextView ipLocationLabel;
    TextView natFirewallLabel;
    ImageView clockImage;
    ImageView firewallShield;
    /**
     * Holds whichever of the two updaters refreshUi chose last; both are created in onCreate, so
     * refreshUi must not run before it.
     */
    private FooterStateUpdater currentUpdater;
    private FooterStateUpdater disconnectedUpdater;
    private FooterStateUpdater connectedUpdater;
    ImageView lockImage;
    /**
     * Null until ConnectedUiUpdater creates it and puts it in clockView's slot in clockHolder, and
     * reset to null by onPause.
     */
    Chronometer chronometer;
    ViewGroup clockHolder;
    /**
     * Taken from the "DualPaneFlag" argument; stays false when the fragment has no arguments.
     */
    private boolean dualPane;

    /**
     * Read here for the NAT firewall flag, and read by ConnectedUiUpdater for the external IP.
     */
    AppSettings settingsStore;

    private BroadcastReceiver ipUpdateReceiver = new IpUpdateReceiver(this);

    private BroadcastReceiver networkStateReceiver = new StateChangeReceiver(this);

    private BroadcastReceiver refreshReceiver = new RefreshReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        connectedUpdater = new ConnectedUiUpdater(this);
        disconnectedUpdater = new DisconnectedUiUpdater(this);
        settingsStore = VpnApplication.getInstance().appSettings;
        // All three receivers are registered in onCreate, and each keeps a reference to this
        // fragment.
        broadcastRegistry.register(MessageTypes.updateIps, ipUpdateReceiver);
        broadcastRegistry.register(MessageTypes.serverListUpdated, refreshReceiver);

        if (this.getArguments() != null) {
            dualPane = this.getArguments().getBoolean("DualPaneFlag", false);
        }

        broadcastRegistry.register(MessageTypes.networksStateUpdate, networkStateReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottom_info, container, false);
        ipLocationView = (TextView) view.findViewById(R.id.ip_location);
        clockView = (TextView) view.findViewById(R.id.clock);
        clockImage = ((ImageView) view.findViewById(R.id.clock_image));
        firewallShield = ((ImageView) view.findViewById(R.id.firewall_shield));
        natFirewallView = ((TextView) view.findViewById(R.id.nat_firewall));
        lockImage = ((ImageView) view.findViewById(R.id.lock_image));
        clockHolder = ((ViewGroup) view.findViewById(R.id.clock_holder));
        clockLabel = ((TextView) view.findViewById(R.id.clock_label));
        natFirewallLabel = ((TextView) view.findViewById(R.id.nat_firewall_label));
        ipLocationLabel = ((TextView) view.findViewById(R.id.ip_location_label));
        separatorOne = ((ImageView) view.findViewById(R.id.bottom_fragment_seperator_one));
        separatorTwo = ((ImageView) view.findViewById(R.id.bottom_fragment_seperator_two));
        separatorThree = ((ImageView) view.findViewById(R.id.bottom_fragment_seperator_three));
        // Labels use the secondary typeface and values use the primary one.
        ipLocationLabel.setTypeface(AppConfig.secondaryTypeface);
        natFirewallLabel.setTypeface(AppConfig.secondaryTypeface);
        clockLabel.setTypeface(AppConfig.secondaryTypeface);
        ipLocationView.setTypeface(AppConfig.primaryTypeface);
        clockView.setTypeface(AppConfig.primaryTypeface);
        natFirewallView.setTypeface(AppConfig.primaryTypeface);

        // In dual-pane mode the separators get the viewpager margin on left and right; otherwise
        // every margin is zero. One params object, taken from separatorOne, is shared by all three
        // separators.
        if(dualPane) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) separatorOne.getLayoutParams();
            params.setMargins((int)getResources().getDimension(R.dimen.viewpager_margin), 0, (int)getResources().getDimension(R.dimen.viewpager_margin), 0);
            separatorOne.setLayoutParams(params);
            separatorTwo.setLayoutParams(params);
            separatorThree.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) separatorOne.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            separatorOne.setLayoutParams(params);
            separatorTwo.setLayoutParams(params);
            separatorThree.setLayoutParams(params);
        }

        // On a television only the first separator is hidden; the other two stay.
        if (AppUtils.isTelevision(getActivity())) {
            separatorOne.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first refresh comes here, once every view field has been found, because the updaters
        // write straight to those fields.
        refreshUi();
    }

    @Override
    public void onResume() {
        super.onResume();
        VpnApplication.getInstance().vpnBusinessThread.connectionHelper.networkMonitor.refresh();
        refreshUi();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (chronometer != null) {
            if (chronometer.getParent() != null) {
                ViewGroup root = (ViewGroup) chronometer.getParent();
                int chronometerIndex = root.indexOfChild(chronometer); // We're going to insert the regular TextView in the same place, so we
                // need to remember where to put it
                root.removeView(chronometer);
                // Change out the clock back to the regular TextView
                clockView.setText(chronometer.getText());
                root.addView(clockView, chronometerIndex);
            }
            // Cleared even when it had no parent, so the next connected refresh builds a new
            // Chronometer and swaps it in again.
            chronometer = null;
        }
    }

    void refreshUi() {
        // The NAT firewall text changes only while the session is valid and the fragment is
        // attached; otherwise the text set earlier stays.
        if (VpnApplication.getInstance().appSettings.isSessionValid() && isAdded()) {
            String natFirewallText = settingsStore.isNatFirewallEnabled() ? getStringResource(R.string.enabled) : getStringResource(R.string.disabled);
            natFirewallView.setText(natFirewallText);
        }
        // Only CONNECTED uses the connected updater; every other state gets the disconnected look.
        switch (VpnApplication.getInstance().vpnBusinessThread.connectionStatus.connectionState) {
            case CONNECTED:
                currentUpdater = connectedUpdater;
                break;
            default:
                currentUpdater = disconnectedUpdater;
        }
        currentUpdater.showState();
    }

    @Override
    protected void onNetworkStateChanged(ConnectionState state, boolean isOnline) {
        // A network change redraws the whole footer, not only the views it affects.
        refreshUi();
    }
}
