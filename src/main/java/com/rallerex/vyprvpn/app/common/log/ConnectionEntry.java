/*
 * Record of one connection event, such as a logon, a connect or a state change, with optional
 * server, address, protocol and diagnostic fields. These fields are written to and read from the
 * connection log table. computeDurations fills durationSeconds by pairing each completion event
 * with its nearest earlier start event, and format prints only the fields that are set.
 */
package com.rallerex.vyprvpn.app.common.log;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.rallerex.vyprvpn.app.datamodel.database.VyprDataProvider;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public final class ConnectionEntry extends LogEntry
{
	public String name;
	public String cause;
	public String server;
	public String protocol;
	public String vyprIp;
	public String userIp;
	public String user;
	public String state;
	public String firewall;
	public String dns;
    public String backoff;
	public String daemonMessage;
	public String disconnectReason;
	public String port;
	/**
	 * Computed in memory by computeDurations and never stored; durationMillis is the value kept in
	 * the Duration column.
	 */
	public int durationSeconds;
	public long durationMillis;
	private String attempt;


	private static final String[] columns = new String[]{
		"_id",
		"Name",
		"Time",
		"Server",
		"Protocol",
		"VyprIp",
		"UserIp",
		"User",
		"Cause",
		"State",
		"Firewall",
		"Dns",
		"Duration",
        "Backoff",
		"Attempt",
		"dreason",
		"dMessage",
		"port",
	};

	public ConnectionEntry(String name)
	{
		this.name = name;
	}

	public ConnectionEntry(Cursor c)
	{
		// Positions come from the columns array, so the cursor must return its columns in that
		// order, e.g. Time at index 2 and port at 17.
		List<String> cols = Arrays.asList(columns);

		name = c.getString(cols.indexOf("Name"));
		time = c.getLong(cols.indexOf("Time"));
		cause = c.getString(cols.indexOf("Cause"));
		server = c.getString(cols.indexOf("Server"));
		protocol = c.getString(cols.indexOf("Protocol"));
		vyprIp = c.getString(cols.indexOf("VyprIp"));
		userIp = c.getString(cols.indexOf("UserIp"));
		user = c.getString(cols.indexOf("User"));
		state = c.getString(cols.indexOf("State"));
		firewall = c.getString(cols.indexOf("Firewall"));
		dns = c.getString(cols.indexOf("Dns"));
		durationMillis = c.getLong(cols.indexOf("Duration"));
        backoff = c.getString(cols.indexOf("Backoff"));
		attempt = c.getString(cols.indexOf("Attempt"));
		daemonMessage = c.getString(cols.indexOf("dMessage"));
		disconnectReason = c.getString(cols.indexOf("dreason"));
		port = c.getString(cols.indexOf("port"));
	}

	@Override
	public final String format()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(dateFormat.format(new Date(getTime()))).append(" - ");
		sb.append("[").append(name).append("] ");

		// Null fields and zero durations are left out; both durations share the label "duration".
		if(durationSeconds != 0)
			sb.append(", duration: ").append(durationSeconds);
		if(cause != null)
			sb.append(", cause: ").append(cause);
		if(server != null)
			sb.append(", server: ").append(server);
		if(port != null)
			sb.append(", port: ").append(port);
		if(protocol != null)
			sb.append(", protocol: ").append(protocol);
		if(userIp != null)
			sb.append(", ip: ").append(userIp);
		if(vyprIp != null)
			sb.append(", vyprIP: ").append(vyprIp);
		if(user != null)
			sb.append(", user: ").append(user);
		if(state != null)
			sb.append(", state ").append(state);
		if(durationMillis != 0)
			sb.append(", duration: ").append(durationMillis);
		if(firewall != null)
			sb.append(", firewall: ").append(firewall);
		if(dns != null)
			sb.append(", dns: ").append(dns);
        if(backoff != null)
            sb.append(", backoff: ").append(backoff);
		if(attempt != null)
			sb.append(", attempt: ").append(attempt);
		if(daemonMessage != null)
			sb.append(", daemon mes: ").append(daemonMessage);
		if(disconnectReason != null)
			sb.append(", disconnect reason: ").append(disconnectReason);

		return sb.toString();
	}

	public final static void computeDurations(List<ConnectionEntry> entries)
	{
		// The list order is taken as time order: each completion event looks backwards for its
		// start event.
		int count = entries.size();
		for(int i = 0; i < count; ++i) {
			ConnectionEntry entry = entries.get(i);
			// Logon results pair with "Log on" and connect results with "Connection start"; other
			// names get no duration.
			if(entry.name.equals("Logon failure") || entry.name.equals("Logon success")) {
				setDurationSince(entries, i, "Log on");
			} else if(entry.name.equals("Connect cancel") || entry.name.equals("Connect success")) {
				setDurationSince(entries, i, "Connection start");
			}
		}
	}

	private static void setDurationSince(List<ConnectionEntry> entries, int index, String name)
	{
		ConnectionEntry entry = entries.get(index);
		// Takes the nearest matching earlier entry; if none exists, durationSeconds stays 0 and
		// format omits it.
		for(int j = index - 1; j >= 0; --j) {
			ConnectionEntry earlierEntry = entries.get(j);
			if(earlierEntry.name.equals(name)) {
				long timeInMs = entry.getTime() - earlierEntry.getTime();
				// Rounded to whole seconds, e.g. 2600 ms becomes 3 and 2400 ms becomes 2.
				entry.durationSeconds = Math.round(timeInMs / 1000f);
				break;
			}
		}
	}

	@Override
	public final ContentValues toContentValues()
	{
		// Keys must match the column names the cursor constructor reads back; _id is not set here.
		ContentValues values = new ContentValues();
		values.put("Name", name);
		values.put("Time", getTime());
		values.put("Cause", cause);
		values.put("Server", server);
		values.put("Protocol", protocol);
		values.put("UserIp", userIp);
		values.put("VyprIp", vyprIp);
		values.put("User", user);
		values.put("State", state);
		values.put("Firewall", firewall);
		values.put("Dns", dns);
		values.put("Duration", durationMillis);
        values.put("Backoff", backoff);
		values.put("Attempt", attempt);
		values.put("dMessage", daemonMessage);
		values.put("dreason", disconnectReason);
		values.put("port", port);
		return values;
	}

	@Override
	public final Uri getUri()
	{
		// Entries are stored under the connection log URI, apart from the activity and message
		// logs.
		return VyprDataProvider.CONNECTION_LOGS_URI;
	}
}
