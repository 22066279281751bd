package com.rallerex.vyprvpn.app.service.vpn.openvpn.operators;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.Build;
import android.os.IBinder;
import android.os.Messenger;
import android.os.ParcelFileDescriptor;
import android.system.OsConstants;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.DnsMode;
import com.rallerex.vyprvpn.app.common.log.AppLog;
import com.rallerex.vyprvpn.app.datamodel.database.AppSettings;
import com.rallerex.vyprvpn.app.service.vpn.openvpn.OpenVpnManager;
import com.rallerex.vyprvpn.app.service.vpn.state.VpnState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Manages the lifecycle of the {@see VpnService} used for bringing up the tun interface.
 */
public class VpnServiceOperator extends VpnService {
	/**
	 * Messenger used to report the result of the VPN permission check.
	 */
	public Messenger messenger;

	/**
	 * The {@see OpenVpnManager} we are servicing.
	 */
	public OpenVpnManager connection;

	/**
	 * The {@see ParcelFileDescriptor} for our tun interface
	 */
	public ParcelFileDescriptor tunInterface;

	@Override
	public IBinder onBind(Intent intent) {
		return new VpnControlBinder(this);
	}

	/**
	 * @return The prefix length of the given dotted netmask
	 */
	private static int netmaskToPrefixLength(String netmask) {
		String[] split = netmask.split("\\.");
		int accum = 0;
		for (String mask : split) {
			int val = Integer.parseInt(mask);
			accum <<= 8;
			accum += val;
		}
		String binString = Integer.toBinaryString(accum);
		int prefixLength = binString.indexOf('0');
		if (prefixLength == -1) {
			prefixLength = 32;
		}
		return prefixLength;
	}

  /**
   * Creates the tun interface, and parses all of the extracted
   * options from the {@see OpenVpnManager}.
   */
  @SuppressLint("NewApi")
  public final ParcelFileDescriptor createTunInterface() {
    VpnService.Builder builder = new VpnService.Builder();

    // Saved here and restored only after establish() returns, so the English default covers every
    // builder call below.
    Locale locale = Locale.getDefault();
    Locale.setDefault(Locale.ENGLISH);

    /* We support up to one ipv4 and one ipv6 address. */
    if (connection.ipv4Address != null && connection.ipv4Netmask != null) {
      AppLog.verbose("createvi", "adding ipv4 address: " + connection.ipv4Address);
      builder.addAddress(connection.ipv4Address, netmaskToPrefixLength(connection.ipv4Netmask));
    }
    if (connection.ipv6Address != null && connection.ipv6PrefixLength != null) {
      AppLog.verbose("createvi", "adding ipv6 address: " + connection.ipv6Address);
      // The IPv6 prefix length arrives as a decimal string, not as a dotted mask.
      builder.addAddress(connection.ipv6Address, Integer.parseInt(connection.ipv6PrefixLength));
    }

    if (connection.routes.size() == 0) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        AppLog.verbose("createvi", "no routes requested, adding v4 family for lollipop");
        builder.allowFamily(OsConstants.AF_INET);
      } else {
        AppLog.verbose("createvi", "no routes requested, adding v4 family using 128.0.0.0/1 0.0.0.0/1 routes");
        builder.addRoute("0.0.0.0", 1);
        builder.addRoute("128.0.0.0", 1);
      }
    } else /* Add the specified routes */ {
      for (String[] route : connection.routes) {
        AppLog.verbose("createvi", "adding v4 route: " + route[0]);
        // Each route entry holds the address in [0] and a dotted netmask in [1].
        builder.addRoute(route[0], netmaskToPrefixLength(route[1]));
      }
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
      VpnApplication.getInstance().appSettings.isPerAppEnabled()) {
      // Excluded packages bypass the tunnel. An unknown package (uninstalled since) is skipped.
      ArrayList<String> excluded = VpnApplication.getInstance().getDataRepository().getBypassVpnPackages();
      for (Iterator<String> iterator = excluded.iterator(); iterator.hasNext(); ) {
        String packageName = iterator.next();
        try {
          builder.addDisallowedApplication(packageName);
        } catch (PackageManager.NameNotFoundException e) {
          e.printStackTrace();
        }
      }
    }

    // Add the requested v4 routes.
    for (String[] route : connection.routes) {
      AppLog.verbose("createvi", "adding v4 route: " + route[0]);
      builder.addRoute(route[0], netmaskToPrefixLength(route[1]));
    }
    // Add the requested v6 routes.
    for (String[] route : connection.ipv6Routes) {
      AppLog.verbose("createvi", "adding v6 route: " + route[0]);
      // IPv6 route entries hold a decimal prefix length in [1], unlike the IPv4 entries.
      builder.addRoute(route[0], Integer.parseInt(route[1]));
    }

    AppSettings appSettings = VpnApplication.getInstance().appSettings;
    // Only VYPRDNS uses the servers pushed by the daemon. Any other mode reads the user
    // preference, which falls back to the built-in default.
    if (appSettings.getDnsType() == DnsMode.VYPRDNS) {
      for (String dnsAddr : connection.dnsServers) {
        AppLog.verbose("createvi", "adding dns: " + dnsAddr);
        builder.addDnsServer(dnsAddr);
      }
    } else {
      builder.addDnsServer(appSettings.userPrefs.getString("AlternativeDns1", "123.123.123.123"));
      builder.addDnsServer(appSettings.userPrefs.getString("AlternativeDns2", "123.123.123.123"));
    }

    for (String domain : connection.searchDomains) {
      AppLog.verbose("createvi", "adding search domain:" + domain);
      builder.addSearchDomain(domain);
    }

    AppLog.verbose("createvi", "Setting MTU: " + connection.mtu);
    builder.setMtu(connection.mtu);

    builder.setSession(connection.profileName);

    builder.setConfigureIntent(connection.pendingIntent);

    // establish() returns null if the VPN permission has not been granted or has been revoked.
    tunInterface = builder.establish();

    AppLog.verbose("createvi", "virtual connection is: " + tunInterface);

    Locale.setDefault(locale);

    return tunInterface;
  }

  /**
   * Called when the user revokes this app's VpnService permission.
   */
  @Override
  public void onRevoke() {
    super.onRevoke();
    /* VPN Service is revoked (disconnect from OS Notification Shade). */
    AppLog.verbose("spike", "posting to mixpanel");
    AppLog.info("disconnect", "os shade");
    // Requires connection to be set before the system can revoke the service.
    connection.sendEvent(VpnState.ERR_DISCONNECTED, "VPN Disconnect detected in onRevoke()");
  }

}
