/*
 * Serves as the app-wide single point for reading and writing the VPN database through the
 * ContentResolver and the VyprDataProvider URIs: servers and their protocols, favorite servers,
 * trusted Wi-Fi networks, log tables, API and download host names, and per-app routing settings.
 * ServerInfo rows are converted by toContentValues on the way in and cursorToServer on the way
 * out, which must stay mirror images of each other. replaceServers rewrites the server and
 * protocol tables, prunes favorites that no longer match, and broadcasts serverListUpdated; the
 * favorite and region queries then filter the sorted result of getAllServers in memory.
 */
package com.rallerex.vyprvpn.app.datamodel.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.MessageTypes;
import com.rallerex.vyprvpn.app.common.RoutingMode;
import com.rallerex.vyprvpn.app.common.SortOrder;
import com.rallerex.vyprvpn.app.common.log.AppLog;
import com.rallerex.vyprvpn.app.common.log.ConnectionEntry;
import com.rallerex.vyprvpn.app.common.log.LogEntry;
import com.rallerex.vyprvpn.app.datamodel.server.ServerInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Central repository of information that is persisted in the db.
 */
public class VpnDataRepository {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile VpnDataRepository instance;
    public Context context;
    public ArrayList servers = new ArrayList();

    private VpnDataRepository(Context context) {
        this.context = context;
    }

    /**
     * The first caller's context is kept for the life of the process; context arguments on later
     * calls are ignored. setPerAppMode casts this context to VpnApplication, so the first call
     * must pass the application object.
     */
    public static VpnDataRepository getInstance(Context context) {
        if (instance == null) {
            synchronized (VpnDataRepository.class) {
                if (instance == null) {
                    instance = new VpnDataRepository(context);
                }
            }
        }
        return instance;
    }

    /**
     * Null or empty SSIDs count as available. Otherwise the SSID is available only when no row of
     * the trusted Wi-Fi table has that ssid, so any match, even a duplicate, makes it unavailable.
     */
    public boolean isSsidAvailable(String ssid) {
        if (ssid == null || ssid.length() == 0) {
            return true;
        }
        String selection = "ssid=?";
        String[] selectionArgs = {ssid};
        Cursor cursor =
                context.getContentResolver().query(VyprDataProvider.WIFI_TRUSTED_URI, null, selection, selectionArgs, null);
        boolean available = cursor.getCount() <= 0;
        cursor.close();
        return available;
    }

    /**
     * Checks the favorites table, not the server table: the server's region field is matched
     * against the HostName column, the same pairing toContentValues uses when storing servers.
     */
    public boolean hasServer(ServerInfo server) {
        String selection = "HostName=?";
        String[] selectionArgs = {server.region};
        Cursor cursor =
                context.getContentResolver().query(VyprDataProvider.FAV_SERVERS_URI, new String[]{"HostName"}, selection,
                        selectionArgs, null);
        boolean has = cursor.getCount() != 0;
        cursor.close();
        return has;
    }

    /**
     * Old servers and protocols are deleted first, so the new list replaces rather than merges; an
     * empty newServers leaves both tables empty and, through the pruning below, removes every
     * favorite.
     */
    public void replaceServers(final List newServers) {
        context.getContentResolver().delete(VyprDataProvider.SERVERS_URI, null, null);
        context.getContentResolver().delete(VyprDataProvider.PROTOCOLS_URI, null, null);
        List<ContentValues> protocolList = new ArrayList<>();

        List<ContentValues> serverValuesList = new ArrayList<>();
        for (int i = 0; i < newServers.size(); i++) {
            ServerInfo s = (ServerInfo) newServers.get(i);
            serverValuesList.add(toContentValues(s));
            for (ServerProtocol vp : s.protocols) {
                ContentValues protocolValues = new ContentValues();
                protocolValues.put("HostName", s.region);
                // Protocols are stored by their ordinal value, so reordering the ServerProtocol
                // constants would change the meaning of rows already written.
                protocolValues.put("ProtocolIntValue", vp.ordinal());
                protocolList.add(protocolValues);
            }
        }
        ContentValues[] servers = serverValuesList.toArray(new ContentValues[serverValuesList.size()]);
        ContentValues[] protocols = protocolList.toArray(new ContentValues[protocolList.size()]);
        // Each bulkInsert passes the whole array in one call; there is one protocol row per server
        // and protocol, keyed by the same HostName value as the server row.
        context.getContentResolver().bulkInsert(VyprDataProvider.SERVERS_URI, servers);
        context.getContentResolver().bulkInsert(VyprDataProvider.PROTOCOLS_URI, protocols);

        // remove bad favorites
        Cursor c = context.getContentResolver().query(VyprDataProvider.FAV_SERVERS_URI,
                new String[]{"HostName"}, null, null, null);
        // A favorite survives only when some new server's region equals its HostName; for example,
        // favorites [a, x] against new servers [a, b] delete x and keep a.
        while (c.moveToNext()) {
            String hostName = c.getString(0);
            boolean found = false;
            for (ServerInfo s : (List<ServerInfo>) newServers) {
                if (s.region.equals(hostName)) {
                    found = true;
                }
            }
            if (!found) {
                context.getContentResolver().delete(VyprDataProvider.FAV_SERVERS_URI, "HostName=?", new String[]{hostName});
            }
        }
        c.close();
        // Sent after all writes, so receivers of serverListUpdated read the new server table.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(MessageTypes.serverListUpdated));
    }

    /**
     * Rows come back unordered from the query and are sorted with ServerInfo's natural ordering
     * before the cursor is closed.
     */
    public ArrayList getAllServers() {
        Cursor serverCursor = context.getContentResolver().query(VyprDataProvider.SERVERS_URI, serverColumns, null, null, null);
        ArrayList returnList = new ArrayList();
        while (serverCursor.moveToNext()) {
            returnList.add(cursorToServer(serverCursor));
        }
        Collections.sort(returnList);
        serverCursor.close();
        return returnList;
    }

    public ArrayList getServersByBaseName(ServerInfo baseServer) {
        String selection = "BaseName=?";
        // The hostName field is matched against the BaseName column, following the crosswise
        // mapping in cursorToServer.
        String[] selectionArgs = {baseServer.hostName};
        Cursor serverCursor = context.getContentResolver().query(VyprDataProvider.SERVERS_URI, serverColumns, selection, selectionArgs, null);

        ArrayList returnList = new ArrayList();
        while (serverCursor.moveToNext()) {
            returnList.add(cursorToServer(serverCursor));
        }
        Collections.sort(returnList);
        serverCursor.close();
        return returnList;
    }

    /**
     * cursorToServer looks up each column's index in this array, so every query it reads must use
     * this exact projection in this order.
     */
    public static String[] serverColumns = {"Name", "Region", "CountryCode", "Rank", "HostName", "IpAddress", "FlagUrl", "BaseName",};

    /**
     * Columns map to fields crosswise: Region to baseName, HostName to region, BaseName to
     * hostName; toContentValues writes the same pairs back, so a server survives a store and
     * reload unchanged.
     */
    public static ServerInfo cursorToServer(Cursor cursor) {
        List cols = Arrays.asList(serverColumns);
        ServerInfo serverInfo = new ServerInfo();
        serverInfo.name = cursor.getString(cols.indexOf("Name"));
        serverInfo.baseName = cursor.getString(cols.indexOf("Region"));
        serverInfo.countryCode = cursor.getString(cols.indexOf("CountryCode"));
        serverInfo.rank = cursor.getInt(cols.indexOf("Rank"));
        serverInfo.region = cursor.getString(cols.indexOf("HostName"));
        serverInfo.ipAddress = cursor.getString(cols.indexOf("IpAddress"));
        serverInfo.flagUrl = cursor.getString(cols.indexOf("FlagUrl"));
        serverInfo.hostName = cursor.getString(cols.indexOf("BaseName"));
        return serverInfo;
    }

    /**
     * Results follow the favorites cursor order, not the server sort, and a favorite whose
     * HostName matches no stored server is simply skipped.
     */
    public List getFavoriteServers() {
        List allServers = getAllServers();
        Cursor c = context.getContentResolver().query(VyprDataProvider.FAV_SERVERS_URI,
                new String[]{"HostName"}, null, null, null);
        List<ServerInfo> returnList = new ArrayList<>();
        while (c.moveToNext()) {
            String s = c.getString(0);

            for (ServerInfo info : (List<ServerInfo>) allServers) {
                if (info.region.equals(s))
                    returnList.add(info);
            }
        }
        c.close();


        return excludeCurrentServer(returnList);
    }

    /**
     * Compares by region only, so every entry sharing the targeted server's region is removed.
     */
    private static List excludeCurrentServer(List serverList) {
        ServerInfo currentServer = VpnApplication.getInstance().appSettings.getTargetedServer();
        List filteredServers = new ArrayList();
        for (ServerInfo d : (List<ServerInfo>) serverList) {
            if (!currentServer.region.equals(d.region)) {
                filteredServers.add(d);
            }
        }
        return filteredServers;
    }

    /**
     * @param region         The baseName of the region of which we are locating the servers
     * @param includeCurrent If the currently targeted server is kept. Favorites are always left out.
     */
    public List getServersInRegion(String region, boolean includeCurrent) {
        // Steps run in order: drop favorites, optionally drop the targeted server, then keep only
        // servers whose baseName equals region, so the result stays in getAllServers' sorted
        // order.
        List allServers = getAllServers();
        List<ServerInfo> returnList = new ArrayList<>();
        List<String> favoriteList = new ArrayList<>();
        Cursor c = context.getContentResolver().query(VyprDataProvider.FAV_SERVERS_URI,
                new String[]{"HostName"}, null, null, null);
        while (c.moveToNext()) {
            String s = c.getString(0);
            favoriteList.add(s);
        }

        for (ServerInfo info : (List<ServerInfo>) allServers) {
            boolean isFavorite = false;
            for (String s : favoriteList) {
                if (s.equals(info.region)) {
                    isFavorite = true;
                }
            }
            if (!isFavorite) {
                returnList.add(info);
            }
        }

        c.close();
        if (!includeCurrent) {
            returnList = excludeCurrentServer(returnList);
        }

        // filterRegion
        List filteredReturnList = new ArrayList();
        for (ServerInfo d : (List<ServerInfo>) returnList) {
            // region is matched against baseName, which cursorToServer fills from the Region
            // column.
            if (d.baseName.equals(region)) {
                filteredReturnList.add(d);
            }
        }
        return filteredReturnList;
    }

    public ServerInfo getServerByHostName(String hostName) {
        String selection = "HostName=?";
        String[] selectionArgs = {hostName};
        Cursor cursor = context.getContentResolver().query(VyprDataProvider.SERVERS_URI, serverColumns, selection, selectionArgs, null);
        try {
            // Zero matches and duplicate matches both yield null; only a single row is converted.
            if (cursor.getCount() != 1) {
                return null;
            }
            cursor.moveToFirst();
            return cursorToServer(cursor);
        } finally {
            cursor.close();
        }
    }

    private static final String[] nameColumns = {"Name"};

    public static ContentValues toContentValues(ServerInfo serverInfo) {
        ContentValues cv = new ContentValues();
        cv.put("Name", serverInfo.name);
        cv.put("CountryCode", serverInfo.countryCode);
        cv.put("FlagUrl", serverInfo.flagUrl);
        cv.put("HostName", serverInfo.region);
        cv.put("IpAddress", serverInfo.ipAddress);
        cv.put("Rank", serverInfo.rank);
        cv.put("Region", serverInfo.baseName);
        cv.put("BaseName", serverInfo.hostName);
        return cv;
    }

    /**
     * Returns the first server in ServerInfo's natural order, or null when the server table is
     * empty.
     */
    public ServerInfo getFirstServer() {
        List returnList = getAllServers();
        if (returnList.size() == 0) {
            return null;
        }
        return (ServerInfo) returnList.get(0);
    }

    //connection logs
    public void insertLogEvent(LogEntry entry) {
        // The entry chooses its own table through getUri, so any LogEntry type can be stored
        // through this one method.
        context.getContentResolver().insert(entry.getUri(), entry.toContentValues());
    }

    public ArrayList getLogEntries(boolean doOrder) {
        ArrayList returnList = new ArrayList();
        // Rows are read ordered by _id, and computeDurations runs on the list in that order before
        // any sorting.
        Cursor logCursor = context.getContentResolver().query(VyprDataProvider.CONNECTION_LOGS_URI, null, null, null, "_id");
        while (logCursor.moveToNext()) {
            returnList.add(new ConnectionEntry(logCursor));
        }
        logCursor.close();
        ConnectionEntry.computeDurations(returnList);
        // Sorting by natural order and then reversing yields the entries in descending natural
        // order.
        if (doOrder) {
            Collections.sort(returnList);
            Collections.reverse(returnList);
        }
        return returnList;
    }

    /**
     * Clears only the four log tables; servers, favorites, host names and per-app settings are
     * left as they are.
     */
    public void clearAllTables() {
        context.getContentResolver().delete(VyprDataProvider.CONNECTION_LOGS_URI, null, null);
        context.getContentResolver().delete(VyprDataProvider.MIXPANEL_LOGS_URI, null, null);
        context.getContentResolver().delete(VyprDataProvider.SYSTEM_LOGS_URI, null, null);
        context.getContentResolver().delete(VyprDataProvider.OPENVPN_LOGS_URI, null, null);
    }

    private static final String[] nameColumnsAlt = {"Name"};

    public ArrayList getApiHostNames() {
        // Both host lists are returned in _id order, with capacity set to the row count.
        Cursor hostCursor = context.getContentResolver().query(VyprDataProvider.API_HOSTS_URI, nameColumns, null, null, "_id");
        ArrayList hostNames = new ArrayList(hostCursor.getCount());
        while (hostCursor.moveToNext()) {
            hostNames.add(hostCursor.getString(0));
        }
        hostCursor.close();
        return hostNames;
    }

    public ArrayList getDownloadHostNames() {
        Cursor hostCursor = context.getContentResolver().query(VyprDataProvider.DL_HOSTS_URI, nameColumnsAlt, null, null, "_id");
        ArrayList hostNames = new ArrayList(hostCursor.getCount());
        while (hostCursor.moveToNext()) {
            hostNames.add(hostCursor.getString(0));
        }
        hostCursor.close();
        return hostNames;
    }

    /**
     * Every row of the per-app table gets the mode, since the update has no selection, and the
     * same ordinal becomes the stored default under perAppSettingDefault. Modes are stored by
     * ordinal, so reordering RoutingMode would change what existing rows mean.
     */
    public void setPerAppMode(RoutingMode targetMode) {
        AppLog.debug("All Per App Settings updated to " + targetMode.toString());
        ContentValues cv = new ContentValues();
        cv.put("connectionState", targetMode.ordinal());
        AppSettings s = ((VpnApplication) context).appSettings;
        AppLog.debug("Per App Default set to: " + targetMode.toString());
        s.userPrefs.putInt("perAppSettingDefault", targetMode.ordinal());
        context.getContentResolver().update(VyprDataProvider.PER_APP_SETTINGS_URI, cv, null, null);
    }

    public ArrayList getBypassVpnPackages() {
        final String[] projection = {"packageName"};
        final String selection = "connectionState=?";
        // The ordinal is passed as a string argument, so it compares against the connectionState
        // value written by setPerAppMode.
        String[] selectionArgs = {"" + RoutingMode.BYPASS_VPN.ordinal()};
        ArrayList<String> packages = new ArrayList<>();
        Cursor c = context.getContentResolver().query(VyprDataProvider.PER_APP_SETTINGS_URI, projection, selection, selectionArgs, null);
        while (c.moveToNext()) {
            String pkg = c.getString(0);
            packages.add(pkg);
        }
        c.close();
        return packages;
    }

    public ArrayList getAutoConnectPackages() {
        final String[] projection = {"packageName"};
        final String selection = "connectionState=?";
        // Same query as getBypassVpnPackages, selecting AUTO_CONNECT rows instead.
        String[] selectionArgs = {"" + RoutingMode.AUTO_CONNECT.ordinal()};
        ArrayList<String> packages = new ArrayList<>();
        Cursor c = context.getContentResolver().query(VyprDataProvider.PER_APP_SETTINGS_URI, projection, selection, selectionArgs, null);
        while (c.moveToNext()) {
            String pkg = c.getString(0);
            packages.add(pkg);
        }
        c.close();
        return packages;
    }

    /**
     * Each hidden mode adds a "connectionState!=?" clause, joined with AND. With nothing hidden
     * and no search text, the selection is empty. Each space-separated word of partialName becomes
     * a prefix LIKE, joined with OR in parentheses, so the hidden modes hold for every word; for
     * example "foo bar" adds the arguments "foo%" and "bar%".
     */
    public static CursorLoader createAppListLoader(Context context, String partialName) {
        String selectString = "";
        ArrayList<String> selectionArgs = new ArrayList<>();
        AppSettings settings = VpnApplication.getInstance().appSettings;
        if (!settings.isPerAppViewShowDefault()) {
            selectString += "connectionState!=?";
            selectionArgs.add("" + RoutingMode.VPN_PREFERRED.ordinal());
        }
        if (!settings.isPerAppViewShowAutoConnect()) {
            if (selectionArgs.size() > 0) {
                selectString += " AND ";
            }
            selectString += "connectionState!=?";
            selectionArgs.add("" + RoutingMode.AUTO_CONNECT.ordinal());
        }
        if (!settings.isPerAppViewShowBypass()) {
            if (selectionArgs.size() > 0) {
                selectString += " AND ";
            }
            selectString += "connectionState!=?";
            selectionArgs.add("" + RoutingMode.BYPASS_VPN.ordinal());
        }
        // BY_SETTING groups apps by connectionState, highest ordinal first, then by appName within
        // each group; any other sort order uses appName alone.
        String sortOrder = "appName";
        if (settings.getPerAppSort() == SortOrder.BY_SETTING) {
            sortOrder = "connectionState DESC, appName";
        }
        Uri contentUri = VyprDataProvider.PER_APP_SETTINGS_URI;
        if (partialName != null && partialName.length() > 0) {
            // With a hidden mode the words are ANDed onto the filter: hiding only VPN_PREFERRED
            // and searching "mail" gives "connectionState!=? AND (appName LIKE ?)" with two
            // arguments. Splitting on a single space turns doubled or leading spaces into empty
            // words, whose "%" pattern matches every app name; trailing spaces add nothing.
            selectString += selectionArgs.size() > 0 ? " AND (" : "(";
            String[] names = partialName.split(" ");
            for (int i = 0; i < names.length; i++) {
                selectString += "appName LIKE ?";
                selectionArgs.add(names[i] + "%");
                if (i < names.length - 1) {
                    selectString += " OR ";
                }
            }
            selectString += ")";
        }
        return new CursorLoader(context, contentUri, null, selectString,
                selectionArgs.toArray(new String[selectionArgs.size()]), sortOrder);
    }

}
