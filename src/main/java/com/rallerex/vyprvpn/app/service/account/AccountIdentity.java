/*
 * Holds the account id read from a JSON object; the constructor throws JSONException when the
 * account_id key is missing.
 */
package com.rallerex.vyprvpn.app.service.account;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An account "identity", parsed from JSON.
 */
public final class AccountIdentity {
	public String accountId;

	public AccountIdentity(JSONObject object) throws JSONException {
		this.accountId = object.getString("account_id");
	}
}
