package com.rallerex.vyprvpn.app.service.api;

import com.rallerex.vyprvpn.app.service.urls.exceptions.ServiceException;

import java.util.ArrayList;
import java.util.List;

public final class PingApiCall extends ApiRequest {
	
	private static final List NO_HEADERS = new ArrayList();
	
	public boolean reachable;

	private ResultCode result;

	public PingApiCall(RequestExecutor apiClient) {
		super(apiClient);
		// There is no default host, so setBaseUrl must be called before run. Otherwise the URL
		// becomes "null/ping".
		path = "/ping";
	}
	
	/**
	 * Builds up the host that gets pinged, may be http or https
	 * @param domain a domain string without spaces, http or other prefix chars
	 * @param useHttps true if it should use https, false for http
	 */
	public final void setBaseUrl(String domain, boolean useHttps) {
		String hostPrefix = "http://";
		if (useHttps) {
			hostPrefix = "https://";
		}
		
		host = hostPrefix + domain;
	}

	@Override
	public final void run() {
		String url;
		
		// Reset on every run so that a failed run does not keep an earlier true.
		reachable = false;

		url = host + path;
		
		try {
			// The URL is used as built, without ensureHttps, so the scheme chosen in setBaseUrl is
			// kept.
			setUrl(url);
			executeRequest();
			reachable = true;
			result = ResultCode.RESULT_OK;
		} catch (ServiceException e) {
			result = ResultCode.RESULT_ERROR;
		}
		
	}

	@Override
	protected final List buildHeaders() {
		// no headers needed for ping api call
		return NO_HEADERS;
	}
}
