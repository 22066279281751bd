/*
 * Static holder that reads the user name and password from the app settings on every call, and
 * remembers the last API host given to setApiHost.
 */
package com.rallerex.vyprvpn.app.service.api;

import com.rallerex.vyprvpn.app.VpnApplication;

/**
 * The credentials and API host the requests of this session use.
 */
public final class ApiSession {

	/**
	 * The API host the last request resolved.
	 */
	static String apiHost;

	private ApiSession() {
	}

	public static String getUsername() {
		return VpnApplication.getInstance().appSettings.getUser();
	}

	public static String getPassword() {
		return VpnApplication.getInstance().appSettings.getPassword();
	}

	public static void setApiHost(String host) {
		apiHost = host;
	}
}
