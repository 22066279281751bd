/*
 * Registers a new account through the API and keeps the answer. The constructor copies the
 * credentials from ApiSession and fixes the host and path. run builds the JSON body, posts it with
 * executePost, parses the reply into an AccountIdentity, and maps each kind of failure onto a
 * ResultCode. Callers read result and getAccountResponse only after run returns.
 */
package com.rallerex.vyprvpn.app.service.api;

import com.rallerex.vyprvpn.app.common.log.AppLog;
import com.rallerex.vyprvpn.app.service.account.AccountIdentity;
import com.rallerex.vyprvpn.app.service.urls.UriConverter;
import com.rallerex.vyprvpn.app.service.urls.exceptions.ServiceException;
import com.rallerex.vyprvpn.app.service.urls.exceptions.StatusException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates an account for the session's username and password: POST /account with a JSON body.
 * 200 with an account_id gives RESULT_OK, 409 gives RESULT_ACCOUNT_ALREADY_EXISTS, anything else
 * RESULT_ERROR.
 */
public final class CreateAccountRequest extends ApiRequest {

	/**
	 * Null until run ends; afterwards it holds RESULT_OK, RESULT_ACCOUNT_ALREADY_EXISTS or
	 * RESULT_ERROR.
	 */
	public ResultCode result;

	/**
	 * Written only on success, so it stays null after every failure path.
	 */
	private AccountIdentity accountResponse;

	public CreateAccountRequest(RequestExecutor apiClient) {
		super(apiClient);
		// Credentials are read once, here, so a session change after construction does not reach
		// this request.
		username = ApiSession.getUsername();
		password = ApiSession.getPassword();
		host = UriConverter.getInstance().convert("api.rallerex.com");
		ApiSession.setApiHost(host);
		path = "/account";
	}

	@Override
	public final void run() {
		try {
			// The body must be in requestBody before executePost, which posts it as JSON.
			JSONObject body = new JSONObject();
			body.put("username", username);
			body.put("password", password);
			requestBody = body;
			setUrl(ensureHttps(host + path));
			// A reply that is not a JSON object throws JSONException here, before result is set,
			// and ends as RESULT_ERROR.
			accountResponse = new AccountIdentity(new JSONObject(executePost()));
			result = ResultCode.RESULT_OK;
		} catch (StatusException e) {
			// StatusException is caught ahead of ServiceException so the HTTP code can be checked:
			// 409 gives RESULT_ACCOUNT_ALREADY_EXISTS, and any other code, such as 500, gives
			// RESULT_ERROR. Neither case is logged.
			result = (e.code == 409) ? ResultCode.RESULT_ACCOUNT_ALREADY_EXISTS : ResultCode.RESULT_ERROR;
		} catch (ServiceException e) {
			AppLog.logException(e);
			result = ResultCode.RESULT_ERROR;
		} catch (JSONException e) {
			AppLog.logException(e);
			result = ResultCode.RESULT_ERROR;
		}
	}

	/**
	 * The created account; null unless run ended with RESULT_OK.
	 */
	public final AccountIdentity getAccountResponse() {
		return accountResponse;
	}
}
