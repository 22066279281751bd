package com.rallerex.vyprvpn.app.service.vpn.openvpn;

import com.rallerex.vyprvpn.app.common.log.AppLog;
import com.rallerex.vyprvpn.app.service.vpn.proxy.CloseListener;

/**
 * Used to "observe" the proxy shutting down, so manager can handle it
 */
final class ProxyStopListener implements CloseListener {
    final OpenVpnManager manager;

    ProxyStopListener(OpenVpnManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onClosed() {
        AppLog.debug("OpenVpnManager", "Proxy stopped event");
        // Releases the wait loop in startOpenVpn; the field is volatile so that loop sees the
        // change.
        manager.proxyRunning = false;
    }
}
