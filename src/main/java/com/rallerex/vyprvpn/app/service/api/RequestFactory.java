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
	ConfirmationEmailApiCall newSettingsRequest();

	/** Fetches the terms of service from the registry. */
	RegistryApiCall newLegacyRequest();

	/** Fetches the signed web panel URI stored under the given registry key. */
	WebPanelUriApiCall newResetRequest(String uriKey);

	/** Fetches the data usage of a usage-based account. */
	UsageApiCall newLicenseRequest();

	CreateAccountRequest newCreateAccountRequest();

	ContactRequest newContactRequest(ContactMessage target);

	ConnectionsRequest newConnectionsRequest();

	/** Probes a host; the caller sets the host with setBaseUrl. */
	PingApiCall newStatusRequest();

	/**
	 * True when requests can be sent.
	 */
	boolean isReady();
}
