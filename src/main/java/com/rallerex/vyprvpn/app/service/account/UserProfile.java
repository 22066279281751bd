/*
 * Builds a user profile from the account API's JSON. The top-level user id, email and FAQ link are
 * required, and when a non-null "vpn" object is present the constructor also reads firewall,
 * protocol, port-range, server-location, plan, usage, lock, rotation and referral fields from it.
 * Three static helpers turn its arrays into a set of VpnProtocol values and a sorted list of
 * ServerInfo. A bad protocol entry or location entry is skipped rather than failing the whole
 * profile. Fields that are never read keep Java defaults (null, false or 0).
 */
package com.rallerex.vyprvpn.app.service.account;

import com.rallerex.vyprvpn.app.common.VpnProtocol;
import com.rallerex.vyprvpn.app.common.log.AppLog;
import com.rallerex.vyprvpn.app.datamodel.database.ServerProtocol;
import com.rallerex.vyprvpn.app.datamodel.server.ServerInfo;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * User profile as returned by the API.
 */
public final class UserProfile {
	public String userId;
	public String email;
	public String faqUrl;

	public boolean vpnFwAvailable;
	public boolean vpnFwEnabled;
	public List<ServerInfo> locations;
	public String accountLevelDisplay;

	public boolean hasNonrecurringPlan = false;
	public boolean nonrecurringExpired = false;
	public long nonrecurringExpiredDate;

	public boolean usageBased = false;
	public long usageMax;
	public long remainingBytes;

	public Set<VpnProtocol> protocols;

	public int openVpnPortStart;
	public int openVpnPortEnd;
	public int chameleonPortStart;
	public int chameleonPortEnd;

	public boolean locked;
	public String lockedCustomAction;

	public long vpnRotateDate;

	public String referralLink;

	/**
	 * Some keys are required and throw JSONException, which aborts construction: userid,
	 * user_email and faq, and inside vpn, opt_vpnfw.available, protocols, protocol_config with
	 * OpenVPN-256 and Chameleon udp ports, locations and account_level_display. The remaining vpn
	 * keys are checked with has() first.
	 */
	public UserProfile(JSONObject object) throws JSONException {
		this.userId = object.getString("userid");
		this.email = object.getString("user_email");
		this.faqUrl = object.getString("faq");

		// Extract VPN fields, if present
		if (!object.isNull("vpn")) {
			JSONObject vpnObject = object.getJSONObject("vpn");

			JSONObject vpnFwObject = vpnObject.getJSONObject("opt_vpnfw");
			vpnFwAvailable = vpnFwObject.getBoolean("available");
			// A missing "enabled" key counts as enabled; only an explicit false turns the firewall
			// off.
			vpnFwEnabled = (!vpnFwObject.has("enabled") || vpnFwObject.getBoolean("enabled"));

			protocols = parseProtocols(vpnObject.getJSONArray("protocols"));

			JSONObject oConf = vpnObject.getJSONObject("protocol_config");

			JSONArray oOvpnUDP = oConf.getJSONObject("OpenVPN-256").getJSONObject("ports").getJSONArray("udp");
			// Ports are taken only when exactly one [start, end] pair is listed, e.g. udp [[1194,
			// 1200]] gives start 1194 and end 1200; with zero or several pairs both fields stay 0.
			if (oOvpnUDP.length() == 1) {
				JSONArray oOvpnPortSpec = oOvpnUDP.getJSONArray(0);
				openVpnPortStart = oOvpnPortSpec.getInt(0);
				openVpnPortEnd = oOvpnPortSpec.getInt(1);
			}

			JSONArray oChameleonUDP = oConf.getJSONObject("Chameleon").getJSONObject("ports").getJSONArray("udp");
			// Same single-range rule as for OpenVPN: only one listed pair sets the Chameleon start
			// and end.
			if (oChameleonUDP.length() == 1) {
				JSONArray oChameleonPortSpec = oChameleonUDP.getJSONArray(0);
				chameleonPortStart = oChameleonPortSpec.getInt(0);
				chameleonPortEnd = oChameleonPortSpec.getInt(1);
			}


			// Parse locations and sort them
			locations = parseLocations(vpnObject.getJSONArray("locations"));

			// Extract other VPN fields
			accountLevelDisplay = vpnObject.getString("account_level_display");

			hasNonrecurringPlan = vpnObject.has("nonrecurring");
			if (hasNonrecurringPlan) {
				JSONObject nonrecurringObject = vpnObject.getJSONObject("nonrecurring");
				// A missing "expired" reads as false, and expired_date stays 0 unless it is given.
				nonrecurringExpired = nonrecurringObject.has("expired") && nonrecurringObject.getBoolean("expired");
				if (nonrecurringObject.has("expired_date")) {
					nonrecurringExpiredDate = nonrecurringObject.getLong("expired_date");
				}
			}

			if (vpnObject.has("usage_based")) {
				usageBased = vpnObject.getBoolean("usage_based");
				// These are read whenever the usage_based key exists, even if its value is false.
				// A missing cap falls back to 500000000 bytes, and a missing remaining_bytes
				// equals the cap, as if nothing had been used.
				usageMax = vpnObject.has("usage_max") ? vpnObject.getLong("usage_max") : 500000000L;
				remainingBytes = vpnObject.has("remaining_bytes") ? vpnObject.getLong("remaining_bytes") : usageMax;
				// Only care about usage max and remaining if its usage based
			}

			// The presence of the locked object alone marks the account locked; cust_action is
			// optional and otherwise stays null.
			if (vpnObject.has("locked")) {
				locked = true;
				JSONObject lockedObject = vpnObject.getJSONObject("locked");
				if (lockedObject.has("cust_action")) {
					lockedCustomAction = lockedObject.getString("cust_action");
				}
			}

			if (vpnObject.has("vpn_rotate_date")) {
				vpnRotateDate = vpnObject.getLong("vpn_rotate_date");
			}

			if (vpnObject.has("referral_link")) {
				referralLink = vpnObject.getString("referral_link");
			}

		}

	}

	/**
	 * Given a JSONArray, returns a sorted list of parsed ServerInfo objects.
	 * Entries that fail to parse are skipped; returns null if the array can't be read.
	 */
	private static List<ServerInfo> parseLocations(JSONArray jArray) {

		List<ServerInfo> serverInfos = new ArrayList<ServerInfo>();

		try {
			for (int i = 0; i < jArray.length(); ++i) {
				ServerInfo si = parseLocation(jArray.getJSONObject(i));
				if (si != null) {
					serverInfos.add(si);
				}
			}
		} catch (JSONException e) {
			// A single element that isn't a JSON object discards the whole list and leaves
			// locations null. By contrast, an object with bad fields only drops that entry.
			return null;
		}

		// Collections.sort uses ServerInfo's natural ordering, which requires ServerInfo to be
		// Comparable.
		Collections.sort(serverInfos);

		return serverInfos;
	}

	private static ServerInfo parseLocation(JSONObject jObject) {

		if (jObject == null) {
			return null;
		}

		try {
			String name = jObject.getString("name");
			String hostName = jObject.getString("hostname");
			String basename = jObject.optString("basename");
			String ipAddress = jObject.getString("ip");
			String rank = jObject.optString("rank", "");
			String continent = jObject.optString("region", "");
			String country = jObject.optString("country_code", "");
			// An absent or empty rank becomes 0; otherwise it is parsed as a decimal integer, e.g.
			// "3" gives 3.
			Integer intRank = rank.equals("") ? 0 : Integer.parseInt(rank);

			JSONArray protocols = jObject.getJSONArray("protocols");
			List<ServerProtocol> serverProtocols = new ArrayList<>();
			for (int i = 0; i < protocols.length(); i++) {
				// Labels for which fromLabel returns null are dropped, so the list can be shorter
				// than the JSON array.
				ServerProtocol protocol = ServerProtocol.fromLabel(protocols.getString(i));
				if (protocol != null) {
					serverProtocols.add(protocol);
				}
			}

			return new ServerInfo(name, hostName, basename, ipAddress, intRank,
					continent, country, serverProtocols);
		} catch (JSONException ignore) {
			// A missing required field skips this ServerInfo.
		}
		// Reached only through the catch, when a required field is missing.
		return null;

	}

	private static Set<VpnProtocol> parseProtocols(JSONArray protocolNames) {
		Set<VpnProtocol> result = new HashSet<>();
		VpnProtocol protocol;

		// A null array yields an empty set; duplicate names collapse because the result is a
		// HashSet.
		if (protocolNames != null) {
			for (int i = 0; i < protocolNames.length(); i++) {

				try {
					// Reset on each pass so that an unknown name isn't mistaken for the previous
					// element's protocol.
					protocol = null;
					String name = protocolNames.getString(i);
					// Matching is exact and case-sensitive; e.g. "openvpn-256" is logged as
					// unsupported.
					if ("Chameleon".equals(name)) {
						protocol = VpnProtocol.CHAMELEON;
					} else if ("OpenVPN-256".equals(name)) {
						protocol = VpnProtocol.OPENVPN256;
					} else if ("OpenVPN-160".equals(name)) {
						protocol = VpnProtocol.OPENVPN160;
					} else if ("Android".equals(name)) {
						protocol = VpnProtocol.ANDROID;
					}


					if (protocol != null) {
						result.add(protocol);
					} else {
						AppLog.warn("Protocol not supported", "could not get protocol from string for: " + name);
					}
				} catch (JSONException e) {
					// An element that getString can't read is skipped without being logged.
					continue;
				}
			}
		}
		return result;
	}
}
