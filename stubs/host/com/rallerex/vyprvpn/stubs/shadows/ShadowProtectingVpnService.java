package com.rallerex.vyprvpn.stubs.shadows;

import android.net.VpnService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVpnService;

import java.net.DatagramSocket;

/**
 * Stand-in for the host's VPN service where Robolectric's lacks a part: protect(DatagramSocket)
 * reaches for Android's hidden DatagramSocket.getFileDescriptor$(), which the JDK has not. This
 * host routes nothing through a VPN interface, so every socket is already outside it: protect
 * succeeds. Everything else, such as ShadowVpnService.setPrepareResult, is Robolectric's.
 */
@Implements(VpnService.class)
public class ShadowProtectingVpnService extends ShadowVpnService {
    @Implementation
    protected boolean protect(DatagramSocket socket) {
        return true;
    }
}
