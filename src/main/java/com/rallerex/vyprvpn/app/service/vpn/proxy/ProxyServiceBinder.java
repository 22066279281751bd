package com.rallerex.vyprvpn.app.service.vpn.proxy;

import android.os.Binder;

/**
 * Binder that holds a reference to the ProxyService it belongs to.
 */
public final class ProxyServiceBinder extends Binder
{
    /**
     * Package-private, so only code in this package can reach the service.
     */
    final ProxyService service;

    public ProxyServiceBinder(ProxyService service)
    {
    	this.service = service;
    }

}
