/*
 * Reads a server's name, country code and IP from JSON into final fields; if any key is missing
 * the constructor throws JSONException, so no partial object is built.
 */
package com.rallerex.vyprvpn.app.service.account;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Location for a server, parsed from JSON.
 */
public final class ServerLocation {
	public final String name;
	public final String countryCode;
	public final String ip;

	public ServerLocation(JSONObject object) throws JSONException {
		this.name = object.getString("name");
		this.countryCode = object.getString("country_code");
		this.ip = object.getString("ip");
	}
}
