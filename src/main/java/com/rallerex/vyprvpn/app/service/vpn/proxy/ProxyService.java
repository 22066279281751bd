/*
 * A bound-only Android service: each bind returns a new ProxyServiceBinder that refers back to
 * this service, and nothing else is overridden.
 */
package com.rallerex.vyprvpn.app.service.vpn.proxy;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The proxy's bound service; a client that binds it gets a ProxyServiceBinder referring back to it.
 */
public class ProxyService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new ProxyServiceBinder(this);
    }
}
