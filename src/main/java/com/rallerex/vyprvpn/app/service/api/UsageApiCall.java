/*
 * Requests data usage for the session's account with credentials, keeps the parsed JSON, and lets
 * getUsage turn it into a DataQuota after run. A failed request and an unparsable body both give
 * RESULT_ERROR, and run makes a single attempt with no retry.
 */
package com.rallerex.vyprvpn.app.service.api;

import com.rallerex.vyprvpn.app.common.log.AppLog;
import com.rallerex.vyprvpn.app.service.account.DataQuota;
import com.rallerex.vyprvpn.app.service.urls.UriConverter;
import com.rallerex.vyprvpn.app.service.urls.exceptions.ServiceException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the request for Data Usage stats
 *
 */
public class UsageApiCall extends ApiRequest {

	protected static final String logTag = UsageApiCall.class.getSimpleName();
	
	public ResultCode result;
    /**
     * Only a body that parsed as a JSON object is stored here, always together with RESULT_OK.
     */
    private JSONObject json;

    public UsageApiCall(RequestExecutor apiClient) {
		super(apiClient);
		username = ApiSession.getUsername();
		password = ApiSession.getPassword();
		host = UriConverter.getInstance().convert("api.rallerex.com");
		ApiSession.setApiHost(host);
		path = "/vyprvpn/usage";
		useCredentials = true;
	}

	@Override
	public void run() {
		String url = host + path;
		String responseBody;

		try {
			setUrl(ensureHttps(url));
			responseBody = executeRequest();
		} catch (ServiceException e) {
			// handle the HTTP errors
			result = ResultCode.RESULT_ERROR;
			return;
		}
		try {
			// check that the response is valid JSON
			json = new JSONObject(responseBody);
			result = ResultCode.RESULT_OK;
		} catch (JSONException e) {
			result = ResultCode.RESULT_ERROR;
		}
	}

	/**
	 * Returns null unless run reached RESULT_OK; JSON that parses but that DataQuota cannot read
	 * is logged as a warning and also yields null.
	 */
	public final DataQuota getUsage() {
		DataQuota data = null;

		if (result == ResultCode.RESULT_OK) {
            try {
                data = new DataQuota(json);
            } catch (JSONException e) {
				AppLog.warn("oh no JSON", e);
            }
		}

		return data;
	}
}
