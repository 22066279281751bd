/*
 * Holds one server's details in public mutable fields and orders servers by ascending rank.
 */
package com.rallerex.vyprvpn.app.datamodel.server;

import com.rallerex.vyprvpn.app.datamodel.database.ServerProtocol;

import java.util.List;

public final class ServerInfo implements Comparable<ServerInfo> {
    public String name;
    public String region;
    public String hostName;
    public String ipAddress;
    public String flagUrl;
    public int rank;
    public String baseName;
    public List<ServerProtocol> protocols;
    public String countryCode;

    /**
     * Subtracts ranks: ranks 2 and 5 give -3, so the rank-2 server sorts first.
     */
    public int compareTo(ServerInfo another) {
        return rank - another.rank;
    }

    /**
     * Leaves every field at its default, with null strings, list and flagUrl and a rank of 0, for
     * callers to fill directly.
     */
    public ServerInfo() {
    }

    public ServerInfo(String name, String region, String hostName, String ipAddress, int rank,
            String baseName, String countryCode, List<ServerProtocol> protocols) {
        this.name = name;
        this.region = region;
        this.hostName = hostName;
        this.ipAddress = ipAddress;
        this.rank = rank;
        this.baseName = baseName;
        this.countryCode = countryCode;
        // Builds the flag image address from the lower-cased country code, so countryCode must be
        // non-null or this constructor throws NullPointerException.
        this.flagUrl = "http://www.vpn-provider.example/images/vpn_flags/64/" + countryCode.toLowerCase()
                + ".png";
        this.protocols = protocols;
    }
}
