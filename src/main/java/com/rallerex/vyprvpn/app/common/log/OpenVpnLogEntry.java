/*
 * A daemon output line stored through the content provider. toContentValues gives the row, getUri
 * gives the table, format gives display text, and saveAsync queues the insert. The time and
 * dateFormat come from LogEntry.
 */
package com.rallerex.vyprvpn.app.common.log;

import android.content.ContentValues;
import android.net.Uri;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.util.OperationExecutor;
import com.rallerex.vyprvpn.app.common.util.OperationType;
import com.rallerex.vyprvpn.app.datamodel.database.VyprDataProvider;

import java.util.Date;

/**
 * One line of the VPN daemon's output, kept in the OpenVpnLogEvent table.
 */
public final class OpenVpnLogEntry extends LogEntry
{
	public String outputType;
	public String message;
	public int errorCode;

	public OpenVpnLogEntry()
	{
	}

	/**
	 * Writes the entry on the serial local executor, so entries keep their order.
	 */
	public final void saveAsync()
	{
		OperationExecutor.getExecutor(OperationType.LocalOperation).execute(new Runnable() {
			@Override
			public void run() {
				// The runnable holds this object, not a copy of its fields, so set them before
				// calling. It also needs the application's repository to be built.
				VpnApplication.getInstance().getDataRepository().insertLogEvent(OpenVpnLogEntry.this);
			}
		});
	}

	@Override
	public final String format()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(dateFormat.format(new Date(getTime()))).append(" - ");
		sb.append("[").append(outputType).append("] ").append(message);
		// Zero means no error and is left out, giving "<date> - [type] message".
		if(errorCode != 0)
			sb.append(", error: ").append(errorCode);
		return sb.toString();
	}

	@Override
	public final ContentValues toContentValues()
	{
		ContentValues values = new ContentValues();
		// These keys must match the table's column names.
		values.put("Time", getTime());
		values.put("OutputType", outputType);
		values.put("Message", message);
		values.put("ErrorCode", errorCode);
		return values;
	}

	@Override
	public final Uri getUri()
	{
		return VyprDataProvider.OPENVPN_LOGS_URI;
	}
}
