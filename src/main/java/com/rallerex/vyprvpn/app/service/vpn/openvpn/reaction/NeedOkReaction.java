/*
 * Parses a NEED-OK body of the form "Need 'NAME' ... MSG:args", runs the controller call matching
 * NAME, then confirms it to the daemon. The descriptor given to the constructor comes from
 * ReactionFactory's queue and is used only for PROTECTFD. Any exception while handling, such as
 * too few arguments or a bad number, ends in a communication error event and no reply.
 */
package com.rallerex.vyprvpn.app.service.vpn.openvpn.reaction;

import android.os.ParcelFileDescriptor;

import com.rallerex.vyprvpn.app.common.log.AppLog;
import com.rallerex.vyprvpn.app.service.vpn.state.VpnState;

import java.io.FileDescriptor;

/**
 * Answers NEED-OK requests from the daemon. Each handled request ends with "needok '<name>' ok"
 * unless an exception occurs, the name is unknown, or it is PERSIST_TUN_ACTION, which gets its
 * action instead.
 */
public final class NeedOkReaction extends Reaction {
    public static final String NEED_OK = "NEED-OK";
    /**
     * May be null when the factory's queue was empty at creation.
     */
    private FileDescriptor fileDescriptor;

    public NeedOkReaction(DaemonController controller, String body, FileDescriptor fd) {
        super(controller, body);
        fileDescriptor = fd;
    }

    @Override
    public final void react() {
        if (body.startsWith("Need")) {
            String[] needOkParts = body.substring(4).trim().split("'");
            // Fewer than three parts means no quoted name, and the message is ignored with no
            // reply.
            if (needOkParts.length > 2) {
                String needed = needOkParts[1].trim();
                try {
                    String argument = needOkParts[2].trim();
                    if ("PROTECTFD".equals(needed)) {
                        controller.protectFd(fileDescriptor);
                    } else if ("IFCONFIG".equals(needed)) {
                        String[] ifconfigParts = splitArgs(argument);
                        String ip = ifconfigParts[0];
                        String netmask = ifconfigParts[1];
                        int mtu = Integer.parseInt(ifconfigParts[2]);
                        controller.configureInterface(ip, netmask, mtu);
                    } else if ("IFCONFIG6".equals(needed)) {
                        String[] ifconfigParts = splitArgs(argument);
                        String ipv6Address = ifconfigParts[0];
                        String ipv6PrefixLength = ifconfigParts[1];
                        // The prefix length is passed on as a string and is not parsed here.
                        controller.configureIpv6(ipv6Address, ipv6PrefixLength);
                    } else if ("ROUTE".equals(needed)) {
                        String[] routeParts = splitArgs(argument);
                        String ip = routeParts[0];
                        String netmask = routeParts[1];
                        AppLog.debug("route body message: " + argument);
                        AppLog.debug("route ip: " + ip);
                        if (ip.equals("127.0.0.1")) {
                            AppLog.debug("route body", "not adding ip:" + ip +
                                    " with netmask: " + netmask);
                        } else {
                            AppLog.debug("route body", "adding ip:" + ip + " with netmask: " +
                                    netmask);
                            controller.addRoute(ip, netmask);
                        }

                    } else if ("ROUTE6".equals(needed)) {
                        // ROUTE6 splits the message's first word on '/'. The part before the slash
                        // is the address and the next part is the prefix, so "MSG:fd00::/64" gives
                        // "fd00::" and "64".
                        String[] route6Parts = splitArgs(argument)[0].split("/");
                        String ip = route6Parts[0];
                        String netmask = route6Parts[1];
                        controller.addRoute6(ip, netmask);
                    } else if ("DNSSERVER".equals(needed)) {
                        String[] dnsParts = splitArgs(argument);
                        String dnsIp = dnsParts[0];
                        controller.addDnsServer(dnsIp);
                    } else if ("DNSDOMAIN".equals(needed)) {
                        controller.addSearchDomain(splitArgs(argument)[0]);
                    } else if ("OPENTUN".equals(needed)) {
                        AppLog.debug("tun problem", "made it here");
                        String[] tunParts = splitArgs(argument);
                        AppLog.debug("tun problem", "got needed params");
                        // Only a "tun" device type builds an interface. For any other type nothing
                        // is created.
                        if ("tun".equals(tunParts[0])) {
                            AppLog.debug("tun problem", "stuck in if");
                            ParcelFileDescriptor androidTunFd = controller.createTunInterface();
                            AppLog.debug("tun problem", "sent to message reacion executor to creat VI");
                            // A null result is reported as ERR_CREATING_VIRTUAL_INTERFACE rather
                            // than thrown.
                            if (androidTunFd != null) {
                                AppLog.debug("tun problem", "fd wasnt null");
                                // The parcel's raw descriptor is handed to the daemon through
                                // sendTunFd.
                                controller.sendTunFd(androidTunFd.getFileDescriptor());
                            } else {
                                // opening the tun device failed...
                                AppLog.debug("tun problem", "error creating VI");
                                controller.sendEvent(VpnState.ERR_CREATING_VIRTUAL_INTERFACE,
                                        "unable to create virtual network interface with parameters",
                                        body);
                            }
                        } else {
                            AppLog.debug("tun problem", "tun wasnt tun");
                        }
                    } else if ("PERSIST_TUN_ACTION".equals(needed)) {
                        // This request is answered with the controller's persist-tun state alone,
                        // not with the generic ok below.
                        String persistTunState = controller.getPersistTunState();
                        controller.sendCommand("needok 'PERSIST_TUN_ACTION' "
                                + persistTunState + "\n");
                        return;
                    } else {
                        // unknown need message

                        return;
                    }
                    // Every other handled request reaches this line, including skipped loopback
                    // routes and failed tun creation.
                    controller.sendCommand("needok '" + needed + "' ok\n");
                } catch (Exception e) {
                    AppLog.logException(e);
                    controller.sendEvent(VpnState.ERR_OPENVPN_DEMON_COMMUNICATION,
                            "caught exception while reacting to daemon message", body);
                }
            }
        }
    }

    /**
     * Takes the text after the first colon and splits it on single spaces, so "MSG:a b" gives "a"
     * and "b". An argument with no colon throws ArrayIndexOutOfBoundsException, and repeated
     * spaces give empty entries.
     */
    private static String[] splitArgs(String argument) {
        // Split at the first colon only, so an IPv6 address keeps its own colons.
        String[] argParts = argument.split(":", 2);
        return argParts[1].split(" ");
    }
}
