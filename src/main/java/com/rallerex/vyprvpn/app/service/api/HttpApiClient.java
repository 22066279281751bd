package com.rallerex.vyprvpn.app.service.api;

import com.b.a.aa;
import com.b.a.ae;
import com.b.a.af;
import com.b.a.ah;
import com.b.a.ai;
import com.b.a.f;
import com.b.a.x;
import com.b.a.y;
import com.b.a.z;
import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.log.AppLog;
import com.rallerex.vyprvpn.app.service.urls.exceptions.NetworkException;
import com.rallerex.vyprvpn.app.service.urls.exceptions.ServiceException;
import com.rallerex.vyprvpn.app.service.urls.exceptions.StatusException;
import com.rallerex.vyprvpn.app.service.urls.exceptions.TransportException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Sends ApiRequests and returns the response body as one string. Any status other than 200 is
 * logged and thrown as StatusException.
 */
public final class HttpApiClient implements RequestExecutor {

	protected static final x JSON_MEDIA_TYPE = x.a("application/json; charset=utf-8");

	@Override
	public final String sendGet(ApiRequest request) throws ServiceException {

		BufferedReader reader;
		f httpCall = null;
		StringBuilder result = new StringBuilder();
		
		try {
			URL url = new URL(request.getUid());
			aa httpClient = new aa();
			// Both timeouts come from the request and are in milliseconds.
			httpClient.a(request.connectTimeout, TimeUnit.MILLISECONDS);
			httpClient.b(request.getReadTimeout(), TimeUnit.MILLISECONDS);
			
			ae builder = new ae().a(url);

			List<NameValuePair> headers = request.buildHeaders();
			for (NameValuePair headerField : headers) {
                builder.b(headerField.name, headerField.value);
            }
			
			// store headers in the API call
			request.setHeaders(VpnApplication.getInstance().vpnService.getRequestHeaders());
			
			// This start time is used for the elapsed milliseconds logged on failure, which are
			// now minus this date.
			request.setDate(new Date());
			
			AppLog.logApiStart(request.getClass().getSimpleName(), request.getTimestamp(), request.getUid());
			VpnApplication.getInstance().vpnService.onApiCallStarted();
			httpCall = httpClient.a(builder.a());
			
			ai response = httpCall.a();

			final int responseCode = response.c;
			if (responseCode != 200) {
				String error = response.d;
				AppLog.logApiFailure(request.getClass().getSimpleName(), request.getTimestamp(), error, responseCode, new Date().getTime() - request.getDate().getTime());
				throw new StatusException(responseCode, error);
			}
			
			AppLog.logApiSuccess(request.getClass().getSimpleName(), request.getTimestamp(), request.getDate().getTime());
		
			reader = new BufferedReader(new InputStreamReader(response.g.a()));
			String line;
			// readLine drops line breaks, so a multi-line body is joined without separators; for
			// example, "a\nb" becomes "ab".
			while ((line = reader.readLine()) != null) {
				result.append(line);
			}
			reader.close();
    		
    		return result.toString();

		} catch (UnknownHostException e) {
			throw new NetworkException(e);
        } catch (ConnectException e) {
            throw new NetworkException(e);
		} catch (IOException e) {
			throw new TransportException(e);
		} finally {
            // The call is released on every path, including the non-200 throw.
            if (httpCall != null) {
                httpCall.b();
            }
		}
	}

	/**
	 * Unlike sendGet, every I/O failure here, unknown host included, becomes TransportException.
	 */
	@Override
	public final String sendPost(ApiRequest request) throws ServiceException {

		BufferedReader reader;
		StringBuilder result = new StringBuilder();
		f httpCall = null;
		
		try {

			URL url = new URL(request.getUid());
			aa httpClient = new aa();
			httpClient.a(request.getConnectTimeout(), TimeUnit.MILLISECONDS);
			httpClient.b(request.getReadTimeout(), TimeUnit.MILLISECONDS);
						
			ae builder = new ae().a(url);

			List<NameValuePair> headers = request.buildHeaders();
			for (NameValuePair headerField : headers) {
                builder.b(headerField.name, headerField.value);
            }

			// add body to the request if it's present
			if (request.getResponse() != null) {
				builder.b("Content-Type", "application/json");
				builder.a("POST",
						af.a(JSON_MEDIA_TYPE, request.getResponse().toString().getBytes()));
			}

			// store headers in the API call
			request.setHeaders(VpnApplication.getInstance().vpnService.getRequestHeaders());
			
			request.setDate(new Date());
			
			AppLog.logApiStart(request.getClass().getSimpleName(), request.getTimestamp(), request.getUid());
			VpnApplication.getInstance().vpnService.onApiCallStarted();
			
			httpCall = httpClient.a(builder.a());
			
			ai response = httpCall.a();

			final int responseCode = response.c;
			if (responseCode != 200) {
				String error = response.d;
				AppLog.logApiFailure(request.getClass().getSimpleName(), request.getTimestamp(), error, responseCode, new Date().getTime() - request.getDate().getTime());
				throw new StatusException(responseCode, error);
			}

			AppLog.logApiSuccess(request.getClass().getSimpleName(), request.getTimestamp(), request.getDate().getTime());
			
			reader = new BufferedReader(new InputStreamReader(response.g.a()));
			String line;
			while ((line = reader.readLine()) != null) {
				result.append(line);
			}
			reader.close();
    		
    		return result.toString();
				
		} catch (IOException e) {
			throw new TransportException(e);
		} finally {
			if (httpCall != null) {
				httpCall.b();
			}
		}
	}

	/**
	 * Builds a multipart body from request.getHeaders() and sends it as POST. File values become
	 * "attachment" parts named by their key, and all other values become plain fields.
	 */
	@Override
	public final String sendDelete(ApiRequest request) throws ServiceException {
		
		BufferedReader reader;
		f httpCall = null;
		StringBuilder result = new StringBuilder();

		try {
			URL url = new URL(request.getUid());
			aa httpClient = new aa();
			httpClient.a(request.getConnectTimeout(), TimeUnit.MILLISECONDS);
			httpClient.b(request.getReadTimeout(), TimeUnit.MILLISECONDS);
			
			ae builder = new ae().a(url);
			
			List<NameValuePair> headers = request.buildHeaders();
			for (NameValuePair headerField : headers) {
                builder.b(headerField.name, headerField.value);
            }
			
			y multipartBuilder = new y();
			// multipart body of the form type
			x formType = y.e;
			// The multipart type must be non-null and have the main type multipart before any
			// parts are added.
			if (formType == null) {
				throw new NullPointerException("type == null");
			}
			if (!formType.a.equals("multipart")) {
				throw new IllegalArgumentException("multipart != " + formType);
			}
			multipartBuilder.g = formType;

			if (request.getHeaders() != null) {
				for (Map.Entry formField : (Set<Map.Entry>) request.getHeaders().entrySet()) {
					if (formField.getValue() instanceof File) {
						String fileName = (String) formField.getKey();
						x textType = x.a("text/plain");
						File file = (File) formField.getValue();
						if (file == null) {
							throw new NullPointerException("content == null");
						}
						multipartBuilder.a("attachment", fileName, new ah(textType, file));
					} else {
						// Non-File values must be Strings, or the cast throws ClassCastException.
						multipartBuilder.a((String) formField.getKey(), null,
								af.a(null, ((String) formField.getValue()).getBytes(com.b.a.a.l.c_3)));
					}

				}
			} else {
				AppLog.warn("No Form Fields were added to Api call");
			}

			// A null or empty field map adds no parts, so the call fails here before anything is
			// sent.
			if (multipartBuilder.h.isEmpty()) {
				throw new IllegalStateException("Multipart body must have at least one part.");
			}
			af body = new z(multipartBuilder.g, multipartBuilder.f, multipartBuilder.h, multipartBuilder.i);
			builder.b("Content-Length", Long.toString(body.b()));
			builder.b("Accept-Encoding", "*");
			builder.b("Content-Type", "application/json");
			builder.a("POST", body);

			// store headers in the API call
			request.setHeaders(VpnApplication.getInstance().vpnService.getRequestHeaders());
			
			request.setDate(new Date());
			
			AppLog.logApiStart(request.getClass().getSimpleName(), request.getTimestamp(), request.getUid());
			VpnApplication.getInstance().vpnService.onApiCallStarted();
			
			httpCall = httpClient.a(builder.a());
			
			ai response = httpCall.a();

			final int responseCode = response.c;
			if (responseCode != 200) {
				String error = response.d;
				AppLog.logApiFailure(request.getClass().getSimpleName(), request.getTimestamp(), error, responseCode, new Date().getTime() - request.getDate().getTime());
				throw new StatusException(responseCode, error);
			}
			
			AppLog.logApiSuccess(request.getClass().getSimpleName(), request.getTimestamp(), request.getDate().getTime());
			
			reader = new BufferedReader(new InputStreamReader(response.g.a()));
			String line;
			while ((line = reader.readLine()) != null) {
				result.append(line);
			}
			reader.close();

			return result.toString();

		} catch (IOException e) {
			throw new TransportException(e);
		} finally {
			if (httpCall != null) {
				httpCall.b();
			}
		}

	}

}
