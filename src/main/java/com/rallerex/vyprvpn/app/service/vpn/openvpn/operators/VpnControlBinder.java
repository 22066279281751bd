package com.rallerex.vyprvpn.app.service.vpn.openvpn.operators;

import android.os.Binder;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;

import java.lang.ref.WeakReference;

/**
 * An implementation of {@see Binder} to allow control of the underlying
 * {@see VpnService}.
 */
public final class VpnControlBinder extends Binder {
	/**
	 * Weak reference to the {@see VpnServiceOperator} we are servicing.
	 */
	public WeakReference operatorRef;
	
	public VpnControlBinder(Object operator) {
		// Held weakly so the binder does not keep the service alive.
		this.operatorRef = new WeakReference<>(operator);
	}

	@Override
	public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		boolean defaultAction = true;
		switch (code) {
            // LAST_CALL_TRANSACTION is the code used to query the VPN permission. All other codes
            // go to the default Binder handling.
            case IBinder.LAST_CALL_TRANSACTION:
                // Report whether the VPN permission is already granted (2) or still needed (1).
                VpnServiceOperator vpnService = (VpnServiceOperator) operatorRef.get();
                // prepare() returns null when this app already holds the VPN permission.
                if (VpnServiceOperator.prepare(vpnService.connection.context) == null) {
                    try {
                        vpnService.messenger.send(Message.obtain(null, 2, 1, 0));
                    } catch (RemoteException ignored) {
                    }
                    defaultAction = false;
                } else {
                    try {
                        // what=1 means user consent is still needed, and what=2 above means
                        // permission is granted. Both messages carry arg1=1.
                        vpnService.messenger.send(Message.obtain(null, 1, 1, 0));
                    } catch (RemoteException ignored) {
                    }
                    defaultAction = false;
                }
				break;

		}
		
		if (defaultAction) {
			return super.onTransact(code, data, reply, flags);
		}
		
		// Returning true marks the permission query as handled.
		return true;
	}
}
