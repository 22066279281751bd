/*
 * Wraps one download host search as a Runnable so it can run off the caller's thread; run passes
 * TYPE_DL to the tumbler and ignores the boolean that findWorkingHost returns.
 */
package com.rallerex.vyprvpn.app.service.api;

import com.rallerex.vyprvpn.app.service.urls.DnsTumbler;
import com.rallerex.vyprvpn.app.service.urls.HostType;

/*package*/ final class DlHostSearchTask implements Runnable {
	
	final AccountCheckApiCall owner;
	final DnsTumbler tumbler;

	/**
	 * Searches for a working DL host with the given DnsTumbler when run on an executor.
	 */
	DlHostSearchTask(AccountCheckApiCall owner, DnsTumbler tumbler) {
		this.owner = owner;
		this.tumbler = tumbler;
	}

	@Override
	public final void run() {
		tumbler.findWorkingHost(HostType.TYPE_DL);
	}
}
