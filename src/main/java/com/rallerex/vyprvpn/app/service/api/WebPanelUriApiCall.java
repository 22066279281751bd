/*
 * Builds a web panel URI. It reads the registry from /settings, picks the URI stored under the
 * caller's key and, when the registry names a control_panel_auth endpoint, POSTs to it and appends
 * the returned signature as a "sul" query parameter. On success uri holds the converted URI plus
 * any signature and result is RESULT_OK. On any failure uri is not assigned and result is
 * RESULT_ERROR.
 */
package com.rallerex.vyprvpn.app.service.api;

import com.rallerex.vyprvpn.app.common.log.AppLog;
import com.rallerex.vyprvpn.app.service.urls.UriConverter;
import com.rallerex.vyprvpn.app.service.urls.exceptions.ServiceException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstracts out handling requests for auth strings
 */
public final class WebPanelUriApiCall extends ApiRequest {

	public String uri;
	/**
	 * Registry key naming the URI to return; a key absent from the registry throws JSONException
	 * and gives RESULT_ERROR.
	 */
	private final String uriKey;
	public ResultCode result;

	public WebPanelUriApiCall(RequestExecutor apiClient, String uriKey) {
		super(apiClient);
		this.uriKey = uriKey;
		username = ApiSession.getUsername();
		password = ApiSession.getPassword();
		host = UriConverter.getInstance().convert("api.rallerex.com");
		ApiSession.setApiHost(host);
		path = "/settings";
		useCredentials = true;
		// Timeouts in milliseconds, 20 seconds each.
		connectTimeout = 20000;
		readTimeout = 20000;
	}

	@Override
	public void run() {
		String url = host + path;

		try {
			setUrl(ensureHttps(url));
			String responseBody = executeWithRetry();
			if (responseBody == null) {
				result = ResultCode.RESULT_ERROR;
				return;
			}

			JSONObject jsonObj = new JSONObject(responseBody);

			JSONObject registry = jsonObj.getJSONObject("registry");

			String authUri = registry.getString("control_panel_auth");
			String uriString = registry.getString(uriKey);
			String signature = "";

			// getString returns a non-null value or throws, so in practice only an empty
			// control_panel_auth skips signing and leaves signature empty.
			if (authUri != null && !authUri.equals("")) {
				// setUrl replaces the settings URL, so executePost goes to the auth URI.
				setUrl(UriConverter.getInstance().convert(authUri));
				String signatureResponse = executePost();
				if (signatureResponse != null && !signatureResponse.equals("")) {
					// Strips one quote at each end: a body of "abc" in quotes becomes abc and the
					// suffix ?sul=abc, while a body of a lone quote becomes empty but still yields
					// ?sul=.
					if (signatureResponse.startsWith("\"")) {
						signatureResponse = signatureResponse.substring(1, signatureResponse.length());
					}
					if (signatureResponse.endsWith("\"")) {
						signatureResponse = signatureResponse.substring(0, signatureResponse.length() - 1);
					}

					signature = "?sul=" + signatureResponse;
				}
			}

			// The signature POST has already run by this point, so an empty URI still makes that
			// request before failing.
			if (uriString == null || uriString.equals("")) {
				AppLog.error("WebPanelUriApiCall", "Empty URI returned");
				result = ResultCode.RESULT_ERROR;
				return;
			} else {
				// E.g. a converted URI U with signature abc becomes U?sul=abc; without a signature
				// U is used unchanged.
				uri = UriConverter.getInstance().convert(uriString) + signature;
				result = ResultCode.RESULT_OK;
			}

		} catch (JSONException e) {
			AppLog.logException(e);
			result = ResultCode.RESULT_ERROR;
		} catch (ServiceException e) {
			AppLog.error("WebPanelUriApiCall", "error, code=" + e.code + ", message:" + e.message);
			AppLog.logException(e);
			result = ResultCode.RESULT_ERROR;
		}

	}
}
