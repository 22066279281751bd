/*
 * Base of the account API calls. A subclass fills host, path, credentials and, optionally,
 * requestBody, then sets the URL in run() and calls one of the execute helpers. Those helpers hand
 * the request itself to the RequestExecutor, which reads the URL, timeouts, headers and body back
 * through the getters. executeRequest and executePost make one attempt each, while
 * executeWithRetry makes up to MAX_ATTEMPTS.
 */
package com.rallerex.vyprvpn.app.service.api;

import android.util.Base64;

import com.rallerex.vyprvpn.app.service.urls.exceptions.ServiceException;
import com.rallerex.vyprvpn.app.service.urls.exceptions.TransportException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * One call of the account API. Subclasses set host, path and credentials, build the URL in run()
 * and send it through the executor; the executor reads the timeouts, headers and body from here.
 */
public abstract class ApiRequest implements Runnable {

	/**
	 * Attempts executeWithRetry, and AccountCheckApiCall's run, make before giving up on transport
	 * failures.
	 */
	static final int MAX_ATTEMPTS = 3;

	final RequestExecutor executor;

	String host;
	String path;
	String username;
	String password;
	/**
	 * When set, buildHeaders adds HTTP Basic authorization from username and password.
	 */
	boolean useCredentials = false;
	/** Timeouts in milliseconds. */
	int connectTimeout = 10000;
	int readTimeout = 10000;

	private String url;
	/**
	 * Set and read only through setHeaders and getHeaders. buildHeaders does not fill it.
	 */
	private Map headers;
	private Date date;
	/**
	 * The JSON body sendPost sends; null sends no body.
	 */
	Object requestBody;
	/**
	 * Captured when the object is built, so every send of the same request reports one timestamp.
	 */
	private final long timestamp = System.currentTimeMillis();

	public ApiRequest(RequestExecutor executor) {
		this.executor = executor;
	}

	@Override
	public abstract void run();

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getUrl() {
		return url;
	}

	/**
	 * Prefixes "https://" to a URL that names no scheme; a URL with a scheme is kept as it is.
	 */
	final String ensureHttps(String url) {
		if (url.startsWith("https://") || url.startsWith("http://")) {
			return url;
		}
		return "https://" + url;
	}

	final String executeRequest() throws ServiceException {
		return executor.sendGet(this);
	}

	/**
	 * Like executeRequest, but a transport failure is retried; after the last failed attempt it
	 * returns null. A status error is thrown at once.
	 */
	final String executeWithRetry() throws ServiceException {
		// With MAX_ATTEMPTS at 3, two transport failures followed by a success return the body,
		// while three failures return null. Callers must therefore handle a null body.
		for (int attempt = 0; attempt < MAX_ATTEMPTS; attempt++) {
			try {
				return executor.sendGet(this);
			} catch (TransportException e) {
				// try again
			}
		}
		return null;
	}

	final String executePost() throws ServiceException {
		return executor.sendPost(this);
	}

	/**
	 * Returns a new list on each call. An overriding subclass can call super to keep the
	 * authorization entry.
	 */
	protected List<NameValuePair> buildHeaders() {
		List<NameValuePair> headers = new ArrayList<NameValuePair>();
		if (useCredentials) {
			// String concatenation turns a null username or password into the text "null".
			// getBytes uses the platform default charset.
			String credentials = username + ":" + password;
			// NO_WRAP keeps the Base64 on one line, since a header value must not contain line
			// breaks.
			headers.add(new NameValuePair("Authorization",
					"Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP)));
		}
		return headers;
	}

	public final int getConnectTimeout() {
		return connectTimeout;
	}

	public final int getReadTimeout() {
		return readTimeout;
	}

	public final Map getHeaders() {
		return headers;
	}

	public final void setHeaders(Map headers) {
		this.headers = headers;
	}

	public final Date getDate() {
		return date;
	}

	public final void setDate(Date date) {
		this.date = date;
	}

	/**
	 * The creation time of this request in milliseconds; the log tells calls apart by it.
	 */
	public final long getTimestamp() {
		return timestamp;
	}

	public final Object getRequestBody() {
		return requestBody;
	}
}
