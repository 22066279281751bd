/*
 * Sends an ApiRequest over OkHttp as a GET, a JSON POST or a multipart form POST and returns the
 * whole response body as one string. All three methods follow the same order: read the URL and
 * timeouts from the request, add its headers, build any body, stamp the request with the business
 * thread's headers and a start date, log and report the start, execute synchronously, then log
 * success or failure. Any status other than 200 becomes a StatusException, and I/O failures become
 * NetworkException or TransportException. Each call builds a new OkHttpClient, so the timeouts
 * belong to that single request.
 */
package com.rallerex.vyprvpn.app.service.api;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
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

public final class HttpApiClient implements RequestExecutor {

	/**
	 * Media type of the JSON body in sendPost; sendMultipart gives its file parts their own type.
	 */
	protected static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

	/**
	 * Only this method separates host lookup and connection failures (NetworkException) from other
	 * I/O errors (TransportException), and AccountCheckApiCall relies on that split to search for
	 * another host.
	 */
	@Override
	public final String sendGet(ApiRequest request) throws ServiceException {

		BufferedReader reader;
		Call httpCall = null;
		StringBuilder result = new StringBuilder();
		
		try {
			URL url = new URL(request.getUrl());
			OkHttpClient httpClient = new OkHttpClient();
			httpClient.setConnectTimeout(request.connectTimeout, TimeUnit.MILLISECONDS);
			httpClient.setReadTimeout(request.getReadTimeout(), TimeUnit.MILLISECONDS);
			
			Request.Builder builder = new Request.Builder().url(url);

			List<NameValuePair> headers = request.buildHeaders();
			for (NameValuePair headerField : headers) {
                builder.addHeader(headerField.name, headerField.value);
            }
			
			// store headers in the API call
			request.setHeaders(VpnApplication.getInstance().vpnBusinessThread.getRequestHeaders());
			
			// The failure log subtracts this start time from the current time; e.g. a start at
			// 1000 ms and a failure at 1350 ms logs 350.
			request.setDate(new Date());
			
			AppLog.logApiStart(request.getClass().getSimpleName(), request.getTimestamp(), request.getUrl());
			// A malformed URL fails in the URL constructor before this point, so such a request is
			// never reported as started and surfaces as TransportException.
			VpnApplication.getInstance().vpnBusinessThread.onApiCallStarted();
			httpCall = httpClient.newCall(builder.build());
			
			Response response = httpCall.execute();

			final int responseCode = response.code();
			// Only 200 counts as success; e.g. a 201 or 204 is thrown as StatusException with the
			// reason phrase before any body is read.
			if (responseCode != 200) {
				String error = response.message();
				AppLog.logApiFailure(request.getClass().getSimpleName(), request.getTimestamp(), error, responseCode, new Date().getTime() - request.getDate().getTime());
				throw new StatusException(responseCode, error);
			}
			
			AppLog.logApiSuccess(request.getClass().getSimpleName(), request.getTimestamp(), request.getDate().getTime());
		
			// Lines are joined without separators, so line breaks in the body are dropped; JSON
			// content is unaffected.
			reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
			String line;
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
            // Runs on every exit, success included; httpCall is still null if the failure came
            // before the call was built, and then nothing is cancelled.
            if (httpCall != null) {
                httpCall.cancel();
            }
		}
	}

	/**
	 * With no request body no method is set, so the builder's default GET goes to the URL. Unlike
	 * sendGet, every IOException here, unknown host included, becomes TransportException.
	 */
	@Override
	public final String sendPost(ApiRequest request) throws ServiceException {

		BufferedReader reader;
		StringBuilder result = new StringBuilder();
		Call httpCall = null;
		
		try {

			URL url = new URL(request.getUrl());
			OkHttpClient httpClient = new OkHttpClient();
			httpClient.setConnectTimeout(request.getConnectTimeout(), TimeUnit.MILLISECONDS);
			httpClient.setReadTimeout(request.getReadTimeout(), TimeUnit.MILLISECONDS);
						
			Request.Builder builder = new Request.Builder().url(url);

			List<NameValuePair> headers = request.buildHeaders();
			for (NameValuePair headerField : headers) {
                builder.addHeader(headerField.name, headerField.value);
            }

			// add body to the request if it's present
			if (request.getRequestBody() != null) {
				builder.addHeader("Content-Type", "application/json");
				builder.method("POST",
						RequestBody.create(JSON_MEDIA_TYPE, request.getRequestBody().toString().getBytes()));
			}

			// store headers in the API call
			request.setHeaders(VpnApplication.getInstance().vpnBusinessThread.getRequestHeaders());
			
			request.setDate(new Date());
			
			AppLog.logApiStart(request.getClass().getSimpleName(), request.getTimestamp(), request.getUrl());
			VpnApplication.getInstance().vpnBusinessThread.onApiCallStarted();
			
			httpCall = httpClient.newCall(builder.build());
			
			Response response = httpCall.execute();

			final int responseCode = response.code();
			if (responseCode != 200) {
				String error = response.message();
				AppLog.logApiFailure(request.getClass().getSimpleName(), request.getTimestamp(), error, responseCode, new Date().getTime() - request.getDate().getTime());
				throw new StatusException(responseCode, error);
			}

			AppLog.logApiSuccess(request.getClass().getSimpleName(), request.getTimestamp(), request.getDate().getTime());
			
			reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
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
				httpCall.cancel();
			}
		}
	}

	/**
	 * The map returned by getHeaders supplies the form fields and must be read here, before
	 * setHeaders below replaces it. File values become a text/plain part named "attachment" with
	 * the key as its file name; other values are cast to String, so any other value type throws
	 * ClassCastException.
	 */
	@Override
	public final String sendMultipart(ApiRequest request) throws ServiceException {
		
		BufferedReader reader;
		Call httpCall = null;
		StringBuilder result = new StringBuilder();

		try {
			URL url = new URL(request.getUrl());
			OkHttpClient httpClient = new OkHttpClient();
			httpClient.setConnectTimeout(request.getConnectTimeout(), TimeUnit.MILLISECONDS);
			httpClient.setReadTimeout(request.getReadTimeout(), TimeUnit.MILLISECONDS);
			
			Request.Builder builder = new Request.Builder().url(url);
			
			List<NameValuePair> headers = request.buildHeaders();
			for (NameValuePair headerField : headers) {
                builder.addHeader(headerField.name, headerField.value);
            }
			
			// multipart body of the form type
			MultipartBuilder multipartBuilder = new MultipartBuilder().type(MultipartBuilder.FORM);

			if (request.getHeaders() != null) {
				for (Map.Entry formField : (Set<Map.Entry>) request.getHeaders().entrySet()) {
					if (formField.getValue() instanceof File) {
						String fileName = (String) formField.getKey();
						File file = (File) formField.getValue();
						multipartBuilder.addFormDataPart("attachment", fileName, RequestBody.create(MediaType.parse("text/plain"), file));
					} else {
						multipartBuilder.addFormDataPart((String) formField.getKey(), (String) formField.getValue());
					}

				}
			} else {
				AppLog.warn("No Form Fields were added to Api call");
			}

			// A null or empty field map adds no parts, so build() throws IllegalStateException here
			// before anything is sent.
			RequestBody body = multipartBuilder.build();
			// The length is taken from the built multipart body; contentLength can throw
			// IOException, which becomes TransportException.
			builder.addHeader("Content-Length", Long.toString(body.contentLength()));
			builder.addHeader("Accept-Encoding", "*");
			builder.addHeader("Content-Type", "application/json");
			builder.method("POST", body);

			// store headers in the API call
			request.setHeaders(VpnApplication.getInstance().vpnBusinessThread.getRequestHeaders());
			
			// Stamped after the body and headers are built, as in the other two methods, so the
			// logged duration covers only the network call.
			request.setDate(new Date());
			
			AppLog.logApiStart(request.getClass().getSimpleName(), request.getTimestamp(), request.getUrl());
			VpnApplication.getInstance().vpnBusinessThread.onApiCallStarted();
			
			httpCall = httpClient.newCall(builder.build());
			
			Response response = httpCall.execute();

			final int responseCode = response.code();
			if (responseCode != 200) {
				String error = response.message();
				AppLog.logApiFailure(request.getClass().getSimpleName(), request.getTimestamp(), error, responseCode, new Date().getTime() - request.getDate().getTime());
				throw new StatusException(responseCode, error);
			}
			
			AppLog.logApiSuccess(request.getClass().getSimpleName(), request.getTimestamp(), request.getDate().getTime());
			
			reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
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
				httpCall.cancel();
			}
		}

	}

}
