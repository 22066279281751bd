/*
 * Every factory method builds a new request around the single executor held here. All requests
 * from one factory therefore share its transport but never their result fields.
 */
package com.rallerex.vyprvpn.app.service.api;

import com.rallerex.vyprvpn.app.common.ContactMessage;

/**
 * Creates every request on the executor given at construction.
 */
public final class RequestFactoryImpl implements RequestFactory {

	/**
	 * Never replaced after construction; a null here makes isReady false.
	 */
	private final RequestExecutor executor;

	public RequestFactoryImpl(RequestExecutor executor) {
		this.executor = executor;
	}

	@Override
	public final AccountCheckApiCall newDefaultAuthRequest() {
		return new AccountCheckApiCall(executor);
	}

	@Override
	public final AccountCheckApiCall newAuthRequest(String username, String password) {
		return new AccountCheckApiCall(executor, username, password);
	}

	@Override
	public final ConfirmationEmailApiCall newConfirmationEmailRequest() {
		return new ConfirmationEmailApiCall(executor);
	}

	@Override
	public final RegistryApiCall newRegistryRequest() {
		return new RegistryApiCall(executor);
	}

	@Override
	public final WebPanelUriApiCall newWebPanelUriRequest(String uriKey) {
		return new WebPanelUriApiCall(executor, uriKey);
	}

	@Override
	public final UsageApiCall newLicenseRequest() {
		return new UsageApiCall(executor);
	}

	@Override
	public final CreateAccountRequest newCreateAccountRequest() {
		return new CreateAccountRequest(executor);
	}

	@Override
	public final ContactRequest newContactRequest(ContactMessage contact) {
		return new ContactRequest(executor, contact);
	}

	@Override
	public final ConnectionsRequest newConnectionsRequest() {
		return new ConnectionsRequest(executor);
	}

	@Override
	public final PingApiCall newPingRequest() {
		return new PingApiCall(executor);
	}

	@Override
	public final boolean isReady() {
		// Only a null executor makes this false; nothing about the network is checked.
		return executor != null;
	}
}
