package com.rallerex.vyprvpn.app.frontend.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.BroadcastRegistry;
import com.rallerex.vyprvpn.app.common.ConnectionState;
import com.rallerex.vyprvpn.app.common.MessageTypes;
import com.rallerex.vyprvpn.app.common.util.NetworkConnectivity;

/**
 * Defines a fragment that is capable of detecting connection state changes
 * and is able to update the UI accordingly.
 *
 */
public abstract class NetworkAwareFragment extends Fragment {

    /**
     * Created in onAttach. It stays null until the fragment is first attached.
     */
    public BroadcastRegistry broadcastRegistry;
    /**
     * The context the fragment is attached to.
     */
    private Context context;
    private BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        // A new registry on each attach binds the receiver to the current activity.
        broadcastRegistry = new BroadcastRegistry(activity);
        broadcastRegistry.register(MessageTypes.connectionStateUpdate, networkReceiver);
    }

    /**
     * Executes actions for the activity resuming state.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Receivers are active only while resumed. Refreshing at once covers state changes
        // broadcast during the pause.
        broadcastRegistry.registerAll();
        refreshNetworkState();
    }

    /**
     * Executes actions for the activity pausing state.
     */
    @Override
    public void onPause() {
        broadcastRegistry.unregisterAll();

        super.onPause();
    }

    /**
     * Retrieves a string resource.
     *
     * @param resourceId The string identifier.
     * @return The requested resource string data.
     */
    public final String getStringResource(final int resourceId) {
        // Before attach this returns an empty string instead of throwing.
        return context != null ? context.getResources().getString(resourceId) : "";
    }

    /**
     * Retrieves a color resource.
     *
     * @param resourceId The color identifier.
     * @return The requested resource color data.
     */
    public final int getColorResource(final int resourceId) {
        // Before attach this returns 0 instead of throwing.
        return context != null ? context.getResources().getColor(resourceId) : 0;
    }

    /**
     * Refresh network state of the application back to the current global state.
     */
    public final void refreshNetworkState() {
        // Read before the attach check, so vpnBusinessThread must exist even when the callback is
        // skipped.
        ConnectionState connectionState =
                VpnApplication.getInstance().vpnBusinessThread.connectionStatus.connectionState;

        // The callback runs only while the fragment is attached and added, so subclasses may use
        // views and resources there.
        if (context != null && isAdded()) {
            onNetworkStateChanged(connectionState,
                    NetworkConnectivity.isAnyNetworkConnected(context));
        }
    }

    /**
     * This is called whenever the connection state changes. This is where the fragment
     * can refresh its UI with the state passed to it.
     *
     * @param connectionState The current connection state.
     * @param isConnected Whether any network is connected.
     */
    protected abstract void onNetworkStateChanged(final ConnectionState connectionState,
                                               final boolean isConnected);

}
