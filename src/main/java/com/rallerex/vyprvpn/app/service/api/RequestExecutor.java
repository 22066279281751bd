/*
 * Sends a built ApiRequest over the network in one of three ways, each returning the response body
 * as a string or throwing ServiceException.
 */
package com.rallerex.vyprvpn.app.service.api;

import com.rallerex.vyprvpn.app.service.urls.exceptions.ServiceException;

/**
 * Sends an ApiRequest to its URL and returns the response body.
 */
public interface RequestExecutor {

	String sendGet(ApiRequest request) throws ServiceException;

	/**
	 * Posts request.getRequestBody() as a JSON body; without one the request goes out as GET.
	 */
	String sendPost(ApiRequest request) throws ServiceException;

	/**
	 * Posts the request's header map as a multipart form.
	 */
	String sendMultipart(ApiRequest request) throws ServiceException;
}
