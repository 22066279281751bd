/*
 * The constructor captures the current credentials and the converted API host, and records that
 * host in ApiSession. run() then makes one GET attempt and parses the reply into a ServerLocation.
 */
package com.rallerex.vyprvpn.app.service.api;

import com.rallerex.vyprvpn.app.common.log.AppLog;
import com.rallerex.vyprvpn.app.service.account.ServerLocation;
import com.rallerex.vyprvpn.app.service.urls.UriConverter;
import com.rallerex.vyprvpn.app.service.urls.exceptions.ServiceException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks where the current connection appears to come from: GET /connections with the session's
 * credentials, answered by {"name", "country_code", "ip"}.
 */
public final class ConnectionsRequest extends ApiRequest {

	public ResultCode result;

	/**
	 * The location seen by the server; null unless run ended with RESULT_OK.
	 */
	public ServerLocation connections;

	public ConnectionsRequest(RequestExecutor apiClient) {
		super(apiClient);
		username = ApiSession.getUsername();
		password = ApiSession.getPassword();
		// Converted once, at construction, so this request keeps that host even if later
		// conversions differ.
		host = UriConverter.getInstance().convert("api.rallerex.com");
		ApiSession.setApiHost(host);
		path = "/connections";
		useCredentials = true;
	}

	@Override
	public final void run() {
		try {
			setUrl(ensureHttps(host + path));
			// A malformed body throws JSONException and ends as RESULT_ERROR, the same as a
			// service failure.
			connections = new ServerLocation(new JSONObject(executeRequest()));
			// result is null until run finishes. On an exception, connections keeps its earlier
			// value, which is null for a new request.
			result = ResultCode.RESULT_OK;
		} catch (ServiceException e) {
			AppLog.logException(e);
			result = ResultCode.RESULT_ERROR;
		} catch (JSONException e) {
			AppLog.logException(e);
			result = ResultCode.RESULT_ERROR;
		}
	}
}
