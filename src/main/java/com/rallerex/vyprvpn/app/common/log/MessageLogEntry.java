/*
 * Log entry built only from a stored system log row holding a tag and a message. It formats as a
 * dated line and maps back to the system log URI.
 */
package com.rallerex.vyprvpn.app.common.log;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.rallerex.vyprvpn.app.datamodel.database.VyprDataProvider;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public final class MessageLogEntry extends LogEntry
{
	private String tag;
	private String message;

	private static final String[] columns = new String[]{
		"_id",
		"Time",
		"Tag",
		"Message"
	};

	public MessageLogEntry(Cursor c)
	{
		// Column positions come from the columns array, so the cursor must return Time at index 1,
		// Tag at 2 and Message at 3.
		List<String> cols = Arrays.asList(columns);

		time = c.getLong(cols.indexOf("Time"));
		tag = c.getString(cols.indexOf("Tag"));
		message = c.getString(cols.indexOf("Message"));
	}

	@Override
	public final String format()
	{
		String lineSeparator = System.getProperty("line.separator");
		StringBuilder sb = new StringBuilder();

		sb.append(dateFormat.format(new Date(getTime()))).append(" - ");
		sb.append("[").append(tag).append("] ").append(message);
		// This trailing separator comes on top of the one joinEntries adds, so each exported
		// message entry is followed by an empty line.
		sb.append(lineSeparator);

		return sb.toString();
	}

	@Override
	public final ContentValues toContentValues()
	{
		ContentValues values = new ContentValues();
		values.put("Time", getTime());
		values.put("Tag", tag);
		values.put("Message", message);
		return values;
	}

	@Override
	public final Uri getUri()
	{
		return VyprDataProvider.SYSTEM_LOGS_URI;
	}
}
