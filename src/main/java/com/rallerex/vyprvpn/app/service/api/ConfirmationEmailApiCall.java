package com.rallerex.vyprvpn.app.service.api;

import android.net.Uri;

import com.rallerex.vyprvpn.app.common.log.AppLog;
import com.rallerex.vyprvpn.app.service.urls.UriConverter;
import com.rallerex.vyprvpn.app.service.urls.exceptions.ServiceException;
import com.rallerex.vyprvpn.app.service.urls.exceptions.StatusException;

/**
 * Controls the request for sending a confirmation email
 *
 */
public class ConfirmationEmailApiCall extends ApiRequest {

	protected static final String logTag = ConfirmationEmailApiCall.class.getSimpleName();
	
	public ResultCode result;

	/**
	 * Uses the session username. run appends it, URL-encoded, after "user=" at the end of the path.
	 */
	public ConfirmationEmailApiCall(RequestExecutor apiClient) {
		super(apiClient);
		username = ApiSession.getUsername();
		host = UriConverter.getInstance().convert("api.rallerex.com");
		ApiSession.setApiHost(host);
		path = "/utilities/sendconfirmationemail?user=";
	}
	

	@Override
	public void run() {
		// result is RESULT_OK only when the request completes without an exception.
		String url = ensureHttps(host + path + Uri.encode(username));
		
		try {
			setUrl(url);
			executeRequest();
			result = ResultCode.RESULT_OK;
		} catch (StatusException e) {
			// decide what result code we should return based on the http code
			switch (e.code) {
				// A 400 response means the account is already confirmed, which gets its own result
				// rather than a generic error.
				case 400: // account already confirmed
	                result = ResultCode.RESULT_ACCOUNT_ALREADY_CONFIRMED;
	                break;
	            default: // handle any unknown response
	                result = ResultCode.RESULT_ERROR;
	                break;
			}			
		} catch (ServiceException e) {
			AppLog.logException(e);
			result = ResultCode.RESULT_ERROR;
			return;
		}

	}

}
