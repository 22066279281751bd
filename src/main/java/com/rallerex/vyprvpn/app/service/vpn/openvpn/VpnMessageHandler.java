/*
 * Turns messages from the VPN service into state events on the manager: code 1 becomes
 * ERR_DISCONNECTED with a description, code 2 becomes ERR_DISCONNECT_FROM_SYSTEMSCREEN, and other
 * codes get default Handler handling.
 */
package com.rallerex.vyprvpn.app.service.vpn.openvpn;

import android.os.Handler;
import android.os.Message;

import com.rallerex.vyprvpn.app.common.log.AppLog;
import com.rallerex.vyprvpn.app.service.vpn.state.VpnState;

/**
 * Receives messages from VpnService about disconnect event
 */
final class VpnMessageHandler extends Handler {
    final OpenVpnManager manager;

    VpnMessageHandler(OpenVpnManager manager) {
        // The no-argument Handler constructor ties this handler to the looper of the thread that
        // builds OpenVpnManager, so that thread needs one.
        super();
        this.manager = manager;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // VPN permission revoked
                AppLog.verbose("spike", "posting to mixpanel");
                AppLog.info("disconnect", "os shade");
                // Goes through sendEvent, so it is dropped while the manager's retryCount is above
                // 1.
                manager.sendEvent(VpnState.ERR_DISCONNECTED, "VPN Disconnect detected in onRevoke()");
                break;
            case 2:
                manager.sendEvent(VpnState.ERR_DISCONNECT_FROM_SYSTEMSCREEN);
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }
}
