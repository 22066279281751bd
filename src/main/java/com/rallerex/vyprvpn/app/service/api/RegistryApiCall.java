/*
 * Fetches the registry from the API host with retries and extracts its terms_of_service text.
 * result is private, so callers read only termsOfService, which stays null after any failure.
 */
package com.rallerex.vyprvpn.app.service.api;

import com.rallerex.vyprvpn.app.common.log.AppLog;
import com.rallerex.vyprvpn.app.service.urls.UriConverter;
import com.rallerex.vyprvpn.app.service.urls.exceptions.ServiceException;

import org.json.JSONException;
import org.json.JSONObject;

public final class RegistryApiCall extends ApiRequest {
	
	public String termsOfService;

	private ResultCode result;

	public RegistryApiCall(RequestExecutor apiClient) {
		super(apiClient);
		host = UriConverter.getInstance().convert("api.rallerex.com");
		ApiSession.setApiHost(host);
		path = "/registry";
	}
	

	@Override
	public final void run() {
		String url = host + path;
		
		try {
			setUrl(ensureHttps(url));
			String responseBody = executeWithRetry();
			// A null body sets no result at all, leaving it null rather than RESULT_ERROR; a
			// missing terms_of_service key throws JSONException instead.
			if (responseBody != null) {
				JSONObject jsonObj = new JSONObject(responseBody);
				termsOfService = jsonObj.getString("terms_of_service");
				AppLog.debug("returned from callRegistryApi:" + termsOfService);
				result = ResultCode.RESULT_OK;		
			}

		} catch (JSONException e) {
			result = ResultCode.RESULT_ERROR;
			e.printStackTrace();
		} catch (ServiceException e) {
			result = ResultCode.RESULT_ERROR;
			e.printStackTrace();
		}
		
	}
	
}
