/*
 * Hands out new request objects so callers never construct them directly; isReady tells whether
 * the factory can build usable ones.
 */
package com.rallerex.vyprvpn.app.service.api;

import com.rallerex.vyprvpn.app.common.ContactMessage;

/**
 * Creates the API requests, each bound to one executor.
 */
public interface RequestFactory {

	/** Account check with the session's credentials. */
	AccountCheckApiCall newDefaultAuthRequest();

	/** Account check with the given credentials. */
	AccountCheckApiCall newAuthRequest(String username, String password);

	/** Resends the confirmation email. */
	ConfirmationEmailApiCall newConfirmationEmailRequest();

	/** Fetches the terms of service from the registry. */
	RegistryApiCall newRegistryRequest();

	/** Fetches the signed web panel URI stored under the given registry key. */
	WebPanelUriApiCall newWebPanelUriRequest(String uriKey);

	/** Fetches the data usage of a usage-based account. */
	UsageApiCall newLicenseRequest();

	/**
	 * In RequestFactoryImpl the new request reads the session's username and password at creation.
	 */
	CreateAccountRequest newCreateAccountRequest();

	/**
	 * The message's log flags decide, when the request runs, which logs are attached.
	 */
	ContactRequest newContactRequest(ContactMessage contact);

	ConnectionsRequest newConnectionsRequest();

	/** Probes a host; the caller sets the host with setBaseUrl. */
	PingApiCall newPingRequest();

	/**
	 * True when requests can be sent.
	 */
	boolean isReady();
}
