package com.rallerex.vyprvpn.app.frontend.ui.statuscard;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.ConnectOrigin;
import com.rallerex.vyprvpn.app.common.ConnectionState;
import com.rallerex.vyprvpn.app.common.MessageTypes;
import com.rallerex.vyprvpn.app.datamodel.database.AppSettings;
import com.rallerex.vyprvpn.app.frontend.ui.NetworkAwareFragment;
import com.rallerex.vyprvpn.app.frontend.ui.custom.connectbutton.ConnectButton;
import com.rallerex.vyprvpn.beta.R;

/**
 * The primary VyprVPN user interface
 *
 * @see NetworkAwareFragment
 */
public final class MainFragment extends NetworkAwareFragment {

    /**
     * bundle arg key
     */
    private static String dualPaneKey = "DualPaneFlag";

    /**
     * root view
     */
    private View rootView;

    /**
     * connect button
     * @see ConnectButton
     */
    ConnectButton connectButton;

    /**
     * activity layout
     *
     * @see LinearLayout
     */
    private LinearLayout activityLayout;

    /**
     * main fragment layout
     */
    private View fragmentLayout;

    /**
     * dual-pane status
     */
    private boolean dualPane;

    /**
     * Receiver to update the service connection state in the client UI in response to an update message.
     */
    private BroadcastReceiver connectionReceiver = new MainConnectionReceiver(this);

    /**
     * Receiver to register for network state update messages.
     */
    private BroadcastReceiver refreshReceiver = new MainRefreshReceiver(this);

    /**
     * @param inDualPaneMode dual-pane mode (landscape mode)?
     * @return MainFragment object
     * @see MainFragment
     */
    public static MainFragment newInstance(boolean inDualPaneMode) {
        MainFragment newFragment = new MainFragment();
        Bundle args = new Bundle();
        args.putBoolean(dualPaneKey, inDualPaneMode);
        newFragment.setArguments(args);

        return newFragment;
    }

    /**
     * Initializes the {@link com.rallerex.vyprvpn.app.frontend.ui.statuscard.MainFragment}
     * 1. Checks dual-pane mode
     * 2. Registers the refresh-receiver in order to refresh the network state
     *
     * @param savedInstanceState Dropped bundle preferences
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read without a null check, so the fragment must be created with arguments,
        // as newInstance does.
        dualPane = getArguments().getBoolean(dualPaneKey);
        // The refresh receiver is registered once here. The session receiver is registered in
        // onResume.
        broadcastRegistry.register(MessageTypes.networksStateUpdate, refreshReceiver);
    }

    /**
     * Sets up the carousel and footer fragments and the connect button
     *
     * @see ConnectButton#setShouldShowRenewDialog(boolean)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_main, container, false);
        activityLayout = (LinearLayout) getActivity().findViewById(R.id.main_activity_layout);
        fragmentLayout = rootView.findViewById(R.id.main_fragment_layout);
        final AppSettings settings = VpnApplication.getInstance().appSettings;

        // Child fragments are added only on a fresh creation. On a restore the fragment manager
        // brings back the ones it had.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

            // In dual pane the carousel holds only the lightboard. Otherwise it holds lightboard,
            // speed graph and connection log. Neither branch sets ExcludeFirstFlag, so the
            // lightboard is always present.
            if (dualPane) {
                CarouselFragment lightboard = new CarouselFragment();
                Bundle lightboardArgs = new Bundle();
                lightboardArgs.putBoolean("OnlyFirstFlag", true);
                // The orientation is passed as an ordinal, because CarouselFragment reads it back
                // with fromOrdinal.
                lightboardArgs.putInt("OrientationFlag", CarouselOrientation.HORIZONTAL_SCROLL.ordinal());
                lightboard.setArguments(lightboardArgs);
                fragmentTransaction.replace(R.id.carousel_fragment_container, lightboard);
            } else {
                CarouselFragment carousel = new CarouselFragment();
                Bundle carouselArgs = new Bundle();
                carouselArgs.putBoolean("OnlyFirstFlag", false);
                carouselArgs.putInt("OrientationFlag", CarouselOrientation.HORIZONTAL_SCROLL.ordinal());
                carousel.setArguments(carouselArgs);
                fragmentTransaction.replace(R.id.carousel_fragment_container, carousel);
            }

            BottomInfoFragment bottomInfoFragment = new BottomInfoFragment();
            Bundle footerArgs = new Bundle();
            // The footer gets the same dual-pane flag under the same key string.
            footerArgs.putBoolean("DualPaneFlag", dualPane);
            bottomInfoFragment.setArguments(footerArgs);
            fragmentTransaction.replace(R.id.footer_container, bottomInfoFragment);

            fragmentTransaction.commit(); // save the changes
        }

        // Auto-connect needs a fresh creation, an ACTION_MAIN launch intent and the
        // connect-on-start setting. A view recreated from saved state, or any other launch intent,
        // never connects here.
        if (savedInstanceState == null && Intent.ACTION_MAIN.equals(getActivity().getIntent().getAction()) && settings.isConnectOnApplicationStart()) {
            VpnApplication.getInstance().vpnBusinessThread.connectionHelper.connect(ConnectOrigin.APP_START);
        }

        // set connect button enable status
        connectButton = (ConnectButton) rootView.findViewById(R.id.connection_connect_button);
        // Only account expiry decides here. MainConnectionReceiver later also counts zero
        // remaining data.
        boolean renewArg = settings.isAccountExpired();
        connectButton.setShouldShowRenewDialog(renewArg);
        return rootView;
    }

    /**
     * Registers the connection receiver and resumes
     */
    @Override
    public void onResume() {
        broadcastRegistry.register(MessageTypes.userSessionUpdate, connectionReceiver);
        super.onResume();
    }

    /**
     * Handle changes in connection state, i.e., disconnecting/connecting etc
     *
     * @see ConnectButton
     * @see ConnectionState
     */
    @Override
    protected void onNetworkStateChanged(ConnectionState state, boolean netAvail) {
        // swap the connect button layout for the new state
        ConnectButton button = connectButton;
        // The old layout is removed first, since each inflate below attaches into the button and
        // would otherwise stack on the previous one.
        button.removeAllViews();
        // Disconnected without a network shows the disabled layout. Connected and disconnecting
        // have their own layouts. Every other non-null, non-disconnected state shares the
        // connecting layout. Disconnected with a network, or a null state, shows the connect
        // layout.
        if (state == ConnectionState.DISCONNECTED && !netAvail) {
            ConnectButton.inflate(button.getContext(), R.layout.connect_button_disabled, button);
        } else if (state != null && state != ConnectionState.DISCONNECTED) {
            if (state == ConnectionState.CONNECTED) {
                ConnectButton.inflate(button.getContext(), R.layout.connect_button_connected, button);
            } else if (state == ConnectionState.DISCONNECTING) {
                ConnectButton.inflate(button.getContext(), R.layout.connect_button_disconnecting, button);
            } else {
                ConnectButton.inflate(button.getContext(), R.layout.connect_button_connecting, button);
            }
        } else {
            ConnectButton.inflate(button.getContext(), R.layout.connect_button_connect, button);
        }
        // Views are bound again after every inflate, because the previous ones were just removed.
        button.findViews();

        // label reflects the current connection progress
        ConnectionState currentState = button.getBusinessThread().connectionStatus.connectionState;
        String label;
        // The label follows the business thread's state, not the state argument. A null state here
        // throws NullPointerException in the switch. Connected, disconnected and disconnecting
        // fall through to the connect label.
        switch (currentState) {
            case CONNECTING:
                label = button.getResources().getString(R.string.btn_connecting_label);
                break;
            case RESOLVING:
                label = button.getResources().getString(R.string.btn_resolving_label);
                break;
            case AUTHENTICATING:
                label = button.getResources().getString(R.string.btn_authenticating_label);
                break;
            case CONFIGURING:
                label = button.getResources().getString(R.string.btn_configuring_label);
                break;
            case ASSIGNING_IP:
                label = button.getResources().getString(R.string.btn_assigning_ip_label);
                break;
            default:
                label = button.getResources().getString(R.string.btn_connect_label);
                break;
        }
        // A null buttonLabel leaves the new layout without label text.
        if (button.connectLabel != null) {
            button.connectLabel.setText(label);
        }
        // Listeners are bound after the views, so they attach to the freshly inflated ones.
        button.setClickListeners();
        connectButton.updateServerLocation();

        // Connected colors the main layout and, in dual pane, the activity layout too. Any other
        // state sets them back to the screen background.
        if (state == ConnectionState.CONNECTED) {
            rootView.findViewById(R.id.main_fragment_layout)
                    .setBackgroundColor(getColorResource(R.color.connected_background));
            if (dualPane) {
                // if two panes, the main_activity_layout behind acts as one layout
                // if the main_fragment_layout is hiding it, the color needs to be set there too
                activityLayout.setBackgroundColor(getColorResource(R.color.connected_background));
                fragmentLayout.setBackgroundResource(R.color.connected_background);
            }
        } else {
            if (dualPane) {
                activityLayout.setBackgroundResource(R.color.screen_bg_color);
            }
            fragmentLayout.setBackgroundResource(R.color.screen_bg_color);
        }
    }
}
