package com.rallerex.vyprvpn.app.service.api;

import com.rallerex.vyprvpn.app.service.urls.DnsTumbler;
import com.rallerex.vyprvpn.app.service.urls.HostType;

/*package*/ final class ApiCallbackTask implements Runnable {
	
	final AccountCheckApiCall owner;
	final DnsTumbler callback;

	/**
	 * Searches for a working DL host with the given DnsTumbler when run on an executor.
	 */
	ApiCallbackTask(AccountCheckApiCall query, DnsTumbler callback) {
		owner = query;
		this.callback = callback;
	}

	@Override
	public final void run() {
		callback.findWorkingHost(HostType.TYPE_DL);
	}
}
