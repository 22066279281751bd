/*
 * Builds and sends one contact message as a multipart form. The constructor fixes the host and
 * path and records the host in ApiSession. run then collects the text fields and any exported log
 * files into one map, hands it to setHeaders, and sends it through the executor's sendMultipart.
 * The outcome is left in the public result field, which stays null until run returns, so callers
 * read it only after run.
 */
package com.rallerex.vyprvpn.app.service.api;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.ContactMessage;
import com.rallerex.vyprvpn.app.common.log.AppLog;
import com.rallerex.vyprvpn.app.common.log.LogEntry;
import com.rallerex.vyprvpn.app.service.urls.UriConverter;
import com.rallerex.vyprvpn.app.service.urls.exceptions.ServiceException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends a support request or product feedback: a multipart POST to /contact with the fields
 * message, email, ticket_id and category, and the connection log and application log as
 * "attachment" parts when the message asks for them. A 200 answer gives RESULT_OK.
 */
public final class ContactRequest extends ApiRequest {

	/**
	 * Set only by run: RESULT_OK when sendMultipart returns, RESULT_ERROR when it throws
	 * ServiceException.
	 */
	public ResultCode result;

	private final ContactMessage contact;

	public ContactRequest(RequestExecutor apiClient, ContactMessage contact) {
		super(apiClient);
		this.contact = contact;
		// The host comes from UriConverter rather than from the literal alone, and it is stored in
		// ApiSession before any request is sent.
		host = UriConverter.getInstance().convert("api.rallerex.com");
		ApiSession.setApiHost(host);
		path = "/contact";
	}

	@Override
	public final void run() {
		// The executor posts this map as the form, so every entry here, whether text or File,
		// becomes one part.
		Map<String, Object> fields = new HashMap<String, Object>();
		fields.put("message", contact.message);
		fields.put("email", contact.email);
		fields.put("ticket_id", contact.ticketId);
		// The category goes out as its enum constant name, such as contactSupport or bugReport, so
		// category must not be null here.
		fields.put("category", contact.category.name());
		// Logs are exported when run executes, on the calling thread, and only if the message asks
		// for them; an export that yields null adds no part.
		File connectionLog = contact.connectionLog ? LogEntry.exportLog(VpnApplication.getInstance()) : null;
		if (connectionLog != null) {
			// A log is keyed by its own file name, so the connection log arrives as a part named
			// after its file (Vyprlog.txt in AccountJobsTest); a second file with the same name
			// would replace the first entry.
			fields.put(connectionLog.getName(), connectionLog);
		}
		File applicationLog = contact.applicationLog ? AppLog.exportLogFile(VpnApplication.getInstance()) : null;
		if (applicationLog != null) {
			fields.put(applicationLog.getName(), applicationLog);
		}
		// The map must be set before sendMultipart, which reads it from the request.
		setHeaders(fields);
		try {
			setUrl(ensureHttps(host + path));
			executor.sendMultipart(this);
			// Reached only when sendMultipart returns without throwing; the returned body is not
			// read.
			result = ResultCode.RESULT_OK;
		} catch (ServiceException e) {
			// The failure is logged and turned into RESULT_ERROR; nothing is thrown to the caller.
			AppLog.logException(e);
			result = ResultCode.RESULT_ERROR;
		}
	}
}
