/*
 * Callback that UdpProxy invokes after its channels and selector are closed.
 */
package com.rallerex.vyprvpn.app.service.vpn.proxy;

public interface CloseListener {
	public void onClosed();
}
