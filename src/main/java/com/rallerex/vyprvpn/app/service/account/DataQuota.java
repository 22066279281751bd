/*
 * Reads a usage cap and a remaining byte count from JSON, and throws JSONException if either key
 * is absent or can't be read as a long.
 */
package com.rallerex.vyprvpn.app.service.account;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data quota information for a user account.
 */
public final class DataQuota {
	public long usageMax;
	public long remainingBytes;

	public DataQuota(JSONObject object) throws JSONException {
		this.usageMax = object.getLong("usage_max");
		this.remainingBytes = object.getLong("remaining_bytes");
	}
}
