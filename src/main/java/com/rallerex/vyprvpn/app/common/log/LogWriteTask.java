/*
 * Runnable that stores one connection entry through the data repository and then sends a local
 * logEvent broadcast. It does nothing while connection logging is turned off.
 */
package com.rallerex.vyprvpn.app.common.log;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.MessageTypes;
import com.rallerex.vyprvpn.app.datamodel.database.VpnDataRepository;

final class LogWriteTask implements Runnable
{
	final ConnectionEntry entry;

	LogWriteTask(ConnectionEntry entry){
		this.entry = entry;
	}

	@Override
	public final void run()
	{
		Context context = VpnApplication.getInstance().getBaseContext();

		if(VpnApplication.getInstance().appSettings.isConnectionLoggingEnabled()) {
			VpnDataRepository dataRepository = VpnApplication.getInstance().getDataRepository();
			// An "Application start" entry clears all tables first, so the stored log begins with
			// the latest application start.
			if(entry.name.equals("Application start")) {
				dataRepository.clearAllTables();
			}
			dataRepository.insertLogEvent(entry);
			Intent intent = new Intent(MessageTypes.logEvent);
			LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		}
	}
}
