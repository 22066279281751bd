/*
 * Declares what a reaction may call back into: sending events and commands to the daemon, passing
 * file descriptors, building the tun interface from addresses, routes and DNS, and reading
 * credentials and connection flags. Each reaction holds one controller and uses it from react().
 */
package com.rallerex.vyprvpn.app.service.vpn.openvpn.reaction;

import android.os.ParcelFileDescriptor;

import com.rallerex.vyprvpn.app.service.vpn.state.VpnState;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

public interface DaemonController {
    void sendEvent(VpnState event, Object... description);

    void sendTunFd(FileDescriptor fd) throws NoSuchMethodException;

    void sendCommand(String command) throws IOException;

    void configureIpv6(String ip6, String prefixLength);

    void configureInterface(String ip, String netmask, int mtu);

    void switchToManagementThread() throws IOException;

    void protectFd(FileDescriptor fd) throws NoSuchMethodException, InvocationTargetException,
            IllegalAccessException;

    void addDnsServer(String dnsServer);

    void addRoute(String ip, String netmask);

    void onConnected();

    void addSearchDomain(String domain);

    void addRoute6(String ip, String netmask);

    ParcelFileDescriptor createTunInterface();

    /**
     * Hold and success reactions check this before isReconnecting, so it takes priority when both
     * are true.
     */
    boolean isInitialStart();

    boolean isReconnecting();

    String getUsername();

    String getPassword();

    String getPrivateKeyPassword();

    String getPersistTunState();
}
