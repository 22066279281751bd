/*
 * Base for stored log records: each entry carries a millisecond timestamp and can format itself,
 * turn itself into content values and name its table URI. exportLog gathers connection, activity
 * and message entries and sorts them by time. It then writes them as one text file in the cache
 * directory.
 */
package com.rallerex.vyprvpn.app.common.log;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.datamodel.database.VpnDataRepository;
import com.rallerex.vyprvpn.app.datamodel.database.VyprDataProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class LogEntry implements Comparable
{
	private static final String TAG = LogEntry.class.getSimpleName();

	protected SimpleDateFormat dateFormat;
	protected long time;

	protected LogEntry()
	{
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// New entries are stamped with the current time; the cursor constructors in subclasses
		// overwrite it with the stored value.
		time = System.currentTimeMillis();
	}

	public final long getTime()
	{
		return time;
	}

	@Override
	public int compareTo(Object obj)
	{
		// Orders entries by time ascending; comparing with anything that is not a LogEntry throws
		// ClassCastException.
		LogEntry entry = (LogEntry)obj;
		return Long.compare(time, entry.time);
	}

	public static File exportLog(Context context)
	{
		File file;
		List<LogEntry> logs = new ArrayList<>();

		VpnDataRepository dataRepository = VpnApplication.getInstance().getDataRepository();

		logs.addAll(dataRepository.getLogEntries(false));

		Cursor cursor;

		cursor = dataRepository.context.getContentResolver().query(VyprDataProvider.MIXPANEL_LOGS_URI, null, null, null, "_id");
		while(cursor.moveToNext()) {
			logs.add(new ActivityLogEntry(cursor));
		}
		cursor.close();

		cursor = dataRepository.context.getContentResolver().query(VyprDataProvider.SYSTEM_LOGS_URI, null, null, null, "_id");
		while(cursor.moveToNext()) {
			logs.add(new MessageLogEntry(cursor));
		}
		cursor.close();

		// Collections.sort is stable, so entries with equal times keep the order they were added
		// in: connection, then activity, then message.
		Collections.sort(logs);

		String logText = joinEntries(logs);

		file = new File(context.getCacheDir() + File.separator + "Vyprlog.txt");

		try (FileOutputStream out = new FileOutputStream(file, false);
			 OutputStreamWriter outWriter = new OutputStreamWriter(out, "UTF8")) {
			outWriter.write(logText);
		} catch(Exception e) {
			e.printStackTrace();
			// Any write failure returns null rather than the file.
			file = null;
		}

		return file;
	}

	public static String joinEntries(List<LogEntry> entries)
	{
		String lineSeparator = System.getProperty("line.separator");

		StringBuilder sb = new StringBuilder();

		for(LogEntry entry : entries) {
			sb.append(entry.format()).append(lineSeparator);
		}

		return sb.toString();
	}

	public abstract String format();
	public abstract ContentValues toContentValues();
	public abstract Uri getUri();
}
