package com.rallerex.vyprvpn.app.service.vpn.openvpn;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.rallerex.vyprvpn.app.service.vpn.openvpn.operators.VpnControlBinder;
import com.rallerex.vyprvpn.app.service.vpn.openvpn.operators.VpnServiceOperator;

/**
 * handles connecting/disconnecting the Vpn Service, and binding to the Openvpn Manager
 */
final class VpnServiceConnection implements ServiceConnection {
    final OpenVpnManager manager;

    VpnServiceConnection(OpenVpnManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The binder must be a VpnControlBinder; any other binder fails the cast.
        manager.serviceOperator = (VpnServiceOperator) ((VpnControlBinder) iBinder).operatorRef.get();
        // Lets the service's disconnect messages reach VpnMessageHandler, before any start uses it.
        manager.serviceOperator.messenger = manager.messenger;
        synchronized (manager) {
            // Wakes waitForService, which waits on the manager's monitor.
            manager.notifyAll();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {}
}
