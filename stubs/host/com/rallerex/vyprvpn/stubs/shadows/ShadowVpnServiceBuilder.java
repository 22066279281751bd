package com.rallerex.vyprvpn.stubs.shadows;

import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host's VPN interface builder, which Robolectric lacks (its addAddress needs
 * Android's InetAddress.parseNumericAddress, its establish() the system's VPN service): records what
 * the app asks for, and establish() gives a descriptor the host has (/dev/null). As on a device,
 * establish() gives null while the app is not prepared, that is while VpnService.prepare(context)
 * gives an intent; a test plays the user's consent with ShadowVpnService.setPrepareResult(null).
 */
@Implements(VpnService.Builder.class)
public class ShadowVpnServiceBuilder {
    private static ShadowVpnServiceBuilder lastEstablished;

    @RealObject
    private VpnService.Builder realBuilder;
    /** Each as "address/prefix length". */
    public final List<String> addresses = new ArrayList<>();
    public final List<String> routes = new ArrayList<>();
    public final List<String> dnsServers = new ArrayList<>();
    public final List<String> searchDomains = new ArrayList<>();
    public final List<String> disallowedApplications = new ArrayList<>();
    public int mtu;
    public String session;

    /** The builder whose establish() last gave a descriptor. */
    public static ShadowVpnServiceBuilder getLastEstablished() {
        return lastEstablished;
    }

    @Resetter
    public static void reset() {
        lastEstablished = null;
    }

    @Implementation
    protected VpnService.Builder addAddress(String address, int prefixLength) {
        // Android's Builder.addAddress throws IllegalArgumentException for an address it cannot
        // parse or a prefix length out of range; here any string and any number are recorded.
        addresses.add(address + "/" + prefixLength);
        return realBuilder;
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefixLength) {
        routes.add(address + "/" + prefixLength);
        return realBuilder;
    }

    @Implementation
    protected VpnService.Builder addDnsServer(String address) {
        // Android's Builder.addDnsServer refuses a loopback or any-local address with
        // IllegalArgumentException; here every string is recorded unchecked.
        dnsServers.add(address);
        return realBuilder;
    }

    @Implementation
    protected VpnService.Builder addSearchDomain(String domain) {
        searchDomains.add(domain);
        return realBuilder;
    }

    @Implementation
    protected VpnService.Builder addDisallowedApplication(String packageName)
            throws PackageManager.NameNotFoundException {
        // As on a device, a package that is not installed is refused.
        RuntimeEnvironment.getApplication().getPackageManager().getApplicationInfo(packageName, 0);
        disallowedApplications.add(packageName);
        return realBuilder;
    }

    @Implementation
    protected VpnService.Builder setMtu(int mtu) {
        // Android's Builder.setMtu throws IllegalArgumentException for an MTU of zero or less;
        // here any value is kept.
        this.mtu = mtu;
        return realBuilder;
    }

    @Implementation
    protected VpnService.Builder setSession(String session) {
        this.session = session;
        return realBuilder;
    }

    @Implementation
    protected ParcelFileDescriptor establish() {
        if (VpnService.prepare(RuntimeEnvironment.getApplication()) != null) {
            return null;
        }
        try {
            ParcelFileDescriptor tun = ParcelFileDescriptor.open(new File("/dev/null"),
                    ParcelFileDescriptor.MODE_READ_WRITE);
            lastEstablished = this;
            return tun;
        } catch (FileNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
