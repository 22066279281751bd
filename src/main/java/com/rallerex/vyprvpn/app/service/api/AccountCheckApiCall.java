/*
 * Checks an account against the /settings endpoint with credentials and turns the reply into a
 * ResultCode, plus a user-facing errorMessage on some failures. run retries failed transport tries
 * on the same host, switches to another API host after a network error, and then parses the body.
 * getAccount builds a UserProfile from the stored JSON only once run has set RESULT_OK. Each
 * object holds the state of a single check: call run first, then read result, errorMessage and
 * getAccount.
 */
package com.rallerex.vyprvpn.app.service.api;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.log.AppLog;
import com.rallerex.vyprvpn.app.common.util.OperationExecutor;
import com.rallerex.vyprvpn.app.common.util.OperationType;
import com.rallerex.vyprvpn.app.service.account.UserProfile;
import com.rallerex.vyprvpn.app.service.urls.DnsTumbler;
import com.rallerex.vyprvpn.app.service.urls.HostType;
import com.rallerex.vyprvpn.app.service.urls.UriConverter;
import com.rallerex.vyprvpn.app.service.urls.exceptions.NetworkException;
import com.rallerex.vyprvpn.app.service.urls.exceptions.ServiceException;
import com.rallerex.vyprvpn.app.service.urls.exceptions.StatusException;
import com.rallerex.vyprvpn.app.service.urls.exceptions.TransportException;
import com.rallerex.vyprvpn.beta.R;

import org.json.JSONException;
import org.json.JSONObject;

import javax.net.ssl.SSLPeerUnverifiedException;

public class AccountCheckApiCall extends ApiRequest {

	protected static final String logTag = AccountCheckApiCall.class.getSimpleName();

	/**
	 * Null until run returns; each exit path of run assigns it.
	 */
	public ResultCode result;
    /**
     * Assigned only on the 403, other status, SSL or last transport failure, service error and
     * non-account paths; a failed host search or unreadable JSON leaves it unchanged.
     */
    public String errorMessage;

    /**
     * Set whenever the body parses, even for unconfirmed accounts, but getAccount reads it only
     * after RESULT_OK.
     */
    private JSONObject responseJson;

	/**
	 * Takes the credentials stored in ApiSession and records the converted API host back into
	 * ApiSession.
	 */
	public AccountCheckApiCall(RequestExecutor apiClient) {
		super(apiClient);
		username = ApiSession.getUsername();
		password = ApiSession.getPassword();
		host = UriConverter.getInstance().convert("api.rallerex.com");
		ApiSession.setApiHost(host);
		path = "/settings";
		useCredentials = true;
	}
	
	/**
	 * Same setup as the session constructor, except that the given credentials replace the ones
	 * stored in ApiSession.
	 */
	public AccountCheckApiCall(RequestExecutor apiClient, String username, String password) {
		super(apiClient);
		this.username = username;
		this.password = password;
		host = UriConverter.getInstance().convert("api.rallerex.com");
		ApiSession.setApiHost(host);
		path = "/settings";
		useCredentials = true;
	}

	@Override
	public void run() {
		// attempt counts failed tries: transport failures, and host searches after a network error.
		// A TransportException while attempt is 2, the third try, ends run with an error.
		int attempt = 0;
		String responseBody;

		// up to three attempts; transport errors are retried
		while (true) {
			if (attempt >= MAX_ATTEMPTS) {
				result = ResultCode.RESULT_ERROR;
				return;
			}
			try {
				setUrl(ensureHttps(host + path));
				responseBody = executeRequest();
				break;
			} catch (NetworkException e) {
				// on a network error, look for a working API host and retry with it
				DnsTumbler tumbler = new DnsTumbler(new RequestFactoryImpl(executor));
				// The host search task is queued on the fast network executor while
				// findWorkingHost blocks this thread on the same tumbler; a false result ends run
				// with RESULT_ERROR and no errorMessage.
				OperationExecutor.getExecutor(OperationType.FastNetworkOperation).execute(new DlHostSearchTask(this, tumbler));
				boolean foundWorking = tumbler.findWorkingHost(HostType.TYPE_API);
				if (!foundWorking) {
					result = ResultCode.RESULT_ERROR;
					return;
				}
				// retry the request with the new host
				host = UriConverter.getInstance().convert("api.rallerex.com");
			} catch (TransportException e) {
				// Earlier transport failures fall through to attempt++ and retry the same host, so
				// only the last allowed try reports. An SSL peer verification failure gets a
				// localized message; any other cause uses the exception's own text.
				if (attempt >= MAX_ATTEMPTS - 1) {
					if (e.getCause() instanceof SSLPeerUnverifiedException) {
		                errorMessage = VpnApplication.getInstance().getString(R.string.app_login_ssl_peer_unverified);
					} else {
		                errorMessage = e.getMessage();
					}
		            result = ResultCode.RESULT_ERROR;
		            return;
				}
			} catch (StatusException e) {
				// 403 is the only status reported as RESULT_ERROR_CREDENTIALS; every other status
				// returns the server's reason text with RESULT_ERROR.
				switch(e.code) {
	            case 403: // Forbidden
	                errorMessage = VpnApplication.getInstance().getString(R.string.app_login_bad_user_pass);
	                result = ResultCode.RESULT_ERROR_CREDENTIALS;
	                return;
	            default:
	            	// all other exceptions
	                errorMessage = e.message;
	                result = ResultCode.RESULT_ERROR;
	                return;
				}
			} catch (ServiceException e) {
				// all other exceptions
	            errorMessage = e.message;
	            result = ResultCode.RESULT_ERROR;
	            return;
			}
			// Reached after a retried transport failure or a successful host switch, so both count
			// toward MAX_ATTEMPTS.
			attempt++;
		}

		try {
			// test this JSON object to see if it's a valid account
			responseJson = new JSONObject(responseBody);
			// getBoolean throws JSONException when "confirmed" is missing or not a boolean, which
			// ends in the RESULT_ERROR catch below.
			boolean confirmed = responseJson.getBoolean("confirmed");
			if (!confirmed) {
				result = ResultCode.RESULT_ACCOUNT_UNCONFIRMED;
			} else {

				// vpn will be null in json for non-vypr accounts
				if (responseJson.isNull("vpn")) {
					errorMessage = VpnApplication.getInstance().getString(R.string.app_login_not_vypr_account);
					result = ResultCode.RESULT_ERROR_CREDENTIALS;
				} else {
					result = ResultCode.RESULT_OK;
				}
			}
		} catch (JSONException e1) {
			result = ResultCode.RESULT_ERROR;
		}

	}

	/**
	 * Returns null unless run ended with RESULT_OK; JSON that the UserProfile constructor rejects
	 * is logged and also yields null.
	 */
	public final UserProfile getAccount() {
		UserProfile profile = null;
		if (result == ResultCode.RESULT_OK) {
			try {
				profile = new UserProfile(responseJson);
			} catch (JSONException e) {
				AppLog.logException(e);
			}
		}
		
		return profile;
	}

}
