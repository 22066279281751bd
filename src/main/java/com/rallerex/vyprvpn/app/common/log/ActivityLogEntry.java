/*
 * Log entry for a user activity and its cause. It is either created fresh, stamped with the
 * current time, or read back from a cursor row, and it formats as a dated line stored under the
 * activity log URI.
 */
package com.rallerex.vyprvpn.app.common.log;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.rallerex.vyprvpn.app.datamodel.database.VyprDataProvider;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public final class ActivityLogEntry extends LogEntry
{
	private String cause;
	private String activity;

	private static final String[] columns = new String[]{
		"_id",
		"Time",
		"Activity",
		"Cause"
	};

	public ActivityLogEntry(String activity, String cause)
	{
		this.activity = activity;
		this.cause = cause;
	}

	public ActivityLogEntry(Cursor c)
	{
		// indexOf gives positions in the columns array, so the cursor must return its columns in
		// exactly that order, e.g. Time at index 1 and Cause at 3.
		List<String> cols = Arrays.asList(columns);

		time = c.getLong(cols.indexOf("Time"));
		activity = c.getString(cols.indexOf("Activity"));
		cause = c.getString(cols.indexOf("Cause"));
	}

	@Override
	public final String format()
	{
		StringBuilder sb = new StringBuilder();

		sb.append(dateFormat.format(new Date(getTime()))).append(" - ");
		sb.append("[").append(activity).append("] ").append(cause);

		return sb.toString();
	}

	@Override
	public final ContentValues toContentValues()
	{
		ContentValues values = new ContentValues();
		values.put("Time", getTime());
		values.put("Activity", activity);
		values.put("Cause", cause);
		return values;
	}

	@Override
	public final Uri getUri()
	{
		return VyprDataProvider.MIXPANEL_LOGS_URI;
	}
}
