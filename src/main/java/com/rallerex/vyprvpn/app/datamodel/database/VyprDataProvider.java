/*
 * Serves two SQLite databases through one ContentProvider: the wifinetworks table of the
 * TrustedWifiDbHelper database, and every other table in the DatabaseHelper database. Each public
 * operation turns the URI into an integer code with a static UriMatcher, picks the table and
 * database in a switch, and hands them to a shared helper. Query cursors register for change
 * notification on the table URI, and insert, delete and update call notifyChange so those cursors
 * refresh. Only the wifitrusted path accepts a trailing numeric row id; unmatched URIs throw
 * IllegalArgumentException everywhere except getType, which returns null.
 */
package com.rallerex.vyprvpn.app.datamodel.database;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.text.TextUtils;

import com.rallerex.vyprvpn.app.common.log.AppLog;

/**
 * Class - VyprDataProvider
 *
 * @description - Content provider for the app's data, clients should use getContentResolver()
 *              and the VyprDataProvider URIs to access this information.
 */

public class VyprDataProvider extends ContentProvider {

    //used to associate URIs with values of constants
    private static final UriMatcher uriMatcher;
    /**
     * Used both to register matcher paths and to build every URI and MIME string below; a URI with
     * any other authority matches nothing.
     */
    public static final String AUTHORITY = "com.rallerex.vyprvpn.beta.providers." +
        "vyprdataprovider";
    /**
     * Codes 1 and 2 select the wifi collection and a single wifi row; codes are compared only
     * inside this class, so each one just has to be distinct.
     */
    private static final int URI_CODE_WIFITRUSTED_MONEY_TABLE = 1;
    private static final int URI_CODE_WIFITRUSTED_MONEY_TABLE_ID = 2;

    /**
     * Codes 3 to 12 all select tables in the DatabaseHelper database.
     */
    private static final int uriCodeServerTable = 3;
    private static final int uriCodeFavoritesTable = 4;
    private static final int uriCodeProtocolAssociationTable = 5;
    /**
     * Routes the connectionlogs path to ConnectionLogEventsTable in every switch below.
     */
    private static final int uriCodeLogEventsTable = 6;
    private static final int uriMixPanelLogEventsTableId = 7;
    private static final int uriSystemLogEventsTableId = 8;
    // api hosts use this code, download hosts use this code + 1
    private static final int uriCodeApiAndDlHostsTable = 9;
    /**
     * Code 10 is already taken by uriCodeApiAndDlHostsTable + 1 for dlhosts, so a new code must
     * not use 10.
     */
    private static final int uriPerAppSettingsId = 11;
    private static final int uriOpenVpnCodeLogEventsTable = 12;

    //URI for all wireless connection data in table wifinetworks
    public static final Uri WIFI_TRUSTED_URI = Uri.parse("content://" + AUTHORITY + "/wifitrusted");

    /**
     * Collection URI for ServerTable; server cursors from query also register on it for
     * notifications.
     */
    public static final Uri SERVERS_URI = Uri.parse("content://" + AUTHORITY + "/servers");

    //URI for all favorite server data in table FavoritesTable
    public static final Uri FAV_SERVERS_URI = Uri.parse("content://" + AUTHORITY + "/favservers");

    //URI for all protocol association data in table ProtocolAssociationTable
    public static final Uri PROTOCOLS_URI = Uri.parse("content://" + AUTHORITY + "/protocols");

    //URI table storing all connection log events
    public static final Uri CONNECTION_LOGS_URI = Uri.parse("content://" + AUTHORITY + "/connectionlogs");

    //URI table all mixpanel events
    public static final Uri MIXPANEL_LOGS_URI = Uri.parse("content://" + AUTHORITY + "/mixpanellogs");

    //URI table all System events
    public static final Uri SYSTEM_LOGS_URI = Uri.parse("content://" + AUTHORITY + "/systemlogs");

    //URI for OpenVPN log table
    public static final Uri OPENVPN_LOGS_URI = Uri.parse("content://" + AUTHORITY + "/openvpnlogs");

    //URI for table ApiHosts
    public static final Uri API_HOSTS_URI = Uri.parse("content://" + AUTHORITY + "/apihosts");

    //URI for table DlHosts
    public static final Uri DL_HOSTS_URI = Uri.parse("content://" + AUTHORITY + "/dlhosts");

    // URI for table PerAppSettingsTable
    public static final Uri PER_APP_SETTINGS_URI = Uri.parse("content://" + AUTHORITY +
            "/perappsettings");

    // MIME Types supported by this provider
    //MIME type for multiple wifi hotspots
    public static final String WIFI_TRUSTED_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd."
            + AUTHORITY + "wifitrusted";
    //MIME type for single wifi hotspot
    public static final String WIFI_TRUSTED_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd."
            + AUTHORITY + "wifitrusted";

    /**
     * Each directory type is the cursor dir base type, then "/vnd.", then AUTHORITY with the table
     * path appended directly; getType picks one by URI code.
     */
    public static final String SERVERS_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd."
            + AUTHORITY + "servers";
    public static final String FAV_SERVERS_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd."
            + AUTHORITY + "favservers";
    public static final String PROTOCOLS_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd."
            + AUTHORITY + "protocols";
    public static final String CONNECTION_LOGS_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd."
            + AUTHORITY + "connectionlogs";
    public static final String MIXPANEL_LOGS_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd."
            + AUTHORITY + "mixpanellogs";
    public static final String SYSTEM_LOGS_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd."
            + AUTHORITY + "systemlogs";
    public static final String API_HOSTS_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd."
            + AUTHORITY + "apihosts";
    public static final String DL_HOSTS_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd."
            + AUTHORITY + "dlhosts";
    public static final String PER_APP_SETTINGS_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE +
                "/vnd." + AUTHORITY + ".perappsettings";
    public static final String OPENVPN_LOGS_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE +
                "/vnd." + AUTHORITY + "openvpnlogs";

    /**
     * Runs once when the class loads, before any provider instance can call match().
     */
    static
    {
        // With NO_MATCH, match() returns -1 for an unknown URI, which falls to the default branch
        // of each switch.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        //add a URI to the matcher which will match against the String
        //passed into it. Return URI_CODE_WIFITRUSTED_MONEY_TABLE when match is found
        uriMatcher.addURI(AUTHORITY, "wifitrusted",
                URI_CODE_WIFITRUSTED_MONEY_TABLE);

        //uri for a specific field. If the URI ends with an ID, return URI_CODE_WIFITRUSTED_MONEY_TABLE_ID
        uriMatcher.addURI(AUTHORITY, "wifitrusted" + "/#",
                URI_CODE_WIFITRUSTED_MONEY_TABLE_ID);

        // These paths have no /# form, so a URI such as servers/3 matches nothing and is rejected.
        uriMatcher.addURI(AUTHORITY, "servers", uriCodeServerTable);
        uriMatcher.addURI(AUTHORITY, "favservers", uriCodeFavoritesTable);
        uriMatcher.addURI(AUTHORITY, "protocols",
                uriCodeProtocolAssociationTable);
        uriMatcher.addURI(AUTHORITY, "connectionlogs", uriCodeLogEventsTable);
        uriMatcher.addURI(AUTHORITY, "mixpanellogs",
                uriMixPanelLogEventsTableId);
        uriMatcher.addURI(AUTHORITY, "systemlogs",
                uriSystemLogEventsTableId);
        uriMatcher.addURI(AUTHORITY, "apihosts", uriCodeApiAndDlHostsTable);
        // Registers dlhosts under code 10; the switches test the same base-plus-one expression.
        uriMatcher.addURI(AUTHORITY, "dlhosts", uriCodeApiAndDlHostsTable + 1);
        uriMatcher.addURI(AUTHORITY, "perappsettings",
                uriPerAppSettingsId);
        uriMatcher.addURI(AUTHORITY, "openvpnlogs",
                uriOpenVpnCodeLogEventsTable);
    }

    /**
     * There are two separate databases. Wifitrusted rows live in the TrustedWifiDbHelper database;
     * all other tables live in the DatabaseHelper database.
     */
    private TrustedWifiDbHelper helper;
    private DatabaseHelper dbHelper;
    private SQLiteDatabase wifiTrustedDB;
    /**
     * dataDB serves codes 3 to 12 and wifiTrustedDB codes 1 and 2; both are opened once in
     * onCreate and reused by every call.
     */
    private SQLiteDatabase dataDB;

    /**
     * DatabaseHelper is constructed before dataDB is opened, so its static context is set before
     * getWritableDatabase can run onCreate or a migration that calls insertPerAppSettings.
     */
    @Override
    public boolean onCreate() {
        helper = new TrustedWifiDbHelper(getContext());
        dbHelper = new DatabaseHelper(getContext());

        // Opening may run DatabaseHelper.onCreate or onUpgrade on the thread that creates the
        // provider; an exception here propagates out of onCreate.
        dataDB = dbHelper.getWritableDatabase();
        wifiTrustedDB = helper.getWritableDatabase();

        return true;
    }

    /**
     * Resolves the URI to a table and database and returns the cursor from queryTable; projection,
     * selection, args and sortOrder pass through unchanged apart from the cases noted below.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        Cursor results;

        switch (uriMatcher.match(uri))
        {
            case URI_CODE_WIFITRUSTED_MONEY_TABLE:
                // Only the wifi collection gets a default order; the other tables leave ordering
                // to SQLite when sortOrder is null.
                if(TextUtils.isEmpty(sortOrder)) sortOrder = "_id ASC";

                results = queryTable(
                        WIFI_TRUSTED_URI,
                        "wifinetworks",
                        projection,
                        selection,
                        args,
                        sortOrder,
                        wifiTrustedDB);
                break;

            case URI_CODE_WIFITRUSTED_MONEY_TABLE_ID:
                // Always numeric, because the matched pattern ends in #.
                String uriCategoryId = uri.getLastPathSegment();
                AppLog.debug("VyprDataProvider", "URI_CATEGORY_ID, " + uriCategoryId);

                // ANDs the row id onto any caller selection. Example: selection "a = ?" and a URI
                // ending in /5 becomes "a = ? AND _id = 5", and args still bind only the caller's
                // placeholders.
                if (TextUtils.isEmpty(selection))
                {
                    selection = "_id = " + uriCategoryId;
                }
                else
                {
                    selection = selection + " AND " + "_id = " + uriCategoryId;
                }

                // The cursor registers on the collection URI rather than the row URI; cursor
                // observers also receive changes to descendant URIs, so a change to any wifi row
                // refreshes it.
                results = queryTable(
                        WIFI_TRUSTED_URI,
                        "wifinetworks",
                        projection,
                        selection,
                        args,
                        sortOrder,
                        wifiTrustedDB);
                break;

            case uriCodeServerTable:
                results = queryTable(SERVERS_URI,
                        "ServerTable",
                        projection,
                        selection,
                        args,
                        sortOrder,
                        dataDB);
                break;

            case uriCodeFavoritesTable:
                results = queryTable(
                        FAV_SERVERS_URI,
                        "FavoritesTable",
                        projection,
                        selection,
                        args,
                        sortOrder,
                        dataDB);
                break;

            case uriCodeProtocolAssociationTable:
                results = queryTable(
                        PROTOCOLS_URI,
                        "ProtocolAssociationTable",
                        projection,
                        selection,
                        args,
                        sortOrder,
                        dataDB);
                break;

            case uriCodeLogEventsTable:
                results = queryTable(
                        CONNECTION_LOGS_URI,
                        "ConnectionLogEventsTable",
                        projection,
                        selection,
                        args,
                        sortOrder,
                        dataDB);
                break;

            case uriMixPanelLogEventsTableId:
                results = queryTable(
                        MIXPANEL_LOGS_URI,
                        "MixPanelLogEventsTable",
                        projection,
                        selection,
                        args,
                        sortOrder,
                        dataDB);
                break;

            case uriSystemLogEventsTableId:
                results = queryTable(
                        SYSTEM_LOGS_URI,
                        "SystemLogEventsTable",
                        projection,
                        selection,
                        args,
                        sortOrder,
                        dataDB);
                break;

            // The host tables share one code family: the base code selects ApiHosts and base plus
            // one selects DlHosts.
            case uriCodeApiAndDlHostsTable:
                results = queryTable(
                        API_HOSTS_URI,
                        "ApiHosts",
                        projection,
                        selection,
                        args,
                        sortOrder,
                        dataDB);
                break;

            // uriCodeApiAndDlHostsTable + 1 is a constant expression, so it is a legal case label
            // equal to 10.
            case uriCodeApiAndDlHostsTable + 1:
                results = queryTable(
                        DL_HOSTS_URI,
                        "DlHosts",
                        projection,
                        selection,
                        args,
                        sortOrder,
                        dataDB);
                break;

            case uriPerAppSettingsId:
                results = queryTable(
                        PER_APP_SETTINGS_URI,
                        "PerAppSettingsTable",
                        projection,
                        selection,
                        args,
                        sortOrder,
                        dataDB);
                break;

            case uriOpenVpnCodeLogEventsTable:
                results = queryTable(
                        OPENVPN_LOGS_URI,
                        "OpenVpnLogEvent",
                        projection,
                        selection,
                        args,
                        sortOrder,
                        dataDB);
                break;

            // Unknown URIs throw here, unlike getType, which returns null.
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }

        return results;
    }

    /**
     * Runs a plain query with no GROUP BY or HAVING and ties the cursor to uri; the caller owns
     * the returned cursor and must close it.
     */
    private Cursor queryTable(Uri uri,
                            String tableName,
                            String[] projection,
                            String selection,
                            String[] args,
                            String sortOrder,
                            SQLiteDatabase database){

        // A null projection returns every column, and a null selection returns every row.
        Cursor cursor = database.query(
                tableName,
                projection,
                selection,
                args,
                null,
                null,
                sortOrder);

        // Without this, the cursor would never learn of inserts, deletes or updates made through
        // this provider.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);

        return cursor;
    }

    /**
     * Maps the URI code to one of the MIME constants; a URI with no code leaves mimeType null.
     */
    @Override
    //returns the MIME type for the content provider based on the URI passed in
    public String getType(Uri uri) {
        String mimeType = null;

        switch (uriMatcher.match(uri)) {
            case URI_CODE_WIFITRUSTED_MONEY_TABLE:
                mimeType = WIFI_TRUSTED_TYPE;
                break;

            case URI_CODE_WIFITRUSTED_MONEY_TABLE_ID:
                mimeType = WIFI_TRUSTED_ITEM_TYPE;
                break;
            case uriCodeServerTable:
                mimeType = SERVERS_TYPE;
                break;
            case uriCodeFavoritesTable:
                mimeType = FAV_SERVERS_TYPE;
                break;
            case uriCodeProtocolAssociationTable:
                mimeType = PROTOCOLS_TYPE;
                break;
            case uriCodeLogEventsTable:
                mimeType = CONNECTION_LOGS_TYPE;
                break;

            case uriMixPanelLogEventsTableId:
                mimeType = MIXPANEL_LOGS_TYPE;
                break;

            case uriSystemLogEventsTableId:
                mimeType = SYSTEM_LOGS_TYPE;
                break;

            case uriCodeApiAndDlHostsTable:
                mimeType = API_HOSTS_TYPE;
                break;

            case uriCodeApiAndDlHostsTable+1:
                mimeType = DL_HOSTS_TYPE;
                break;

            case uriPerAppSettingsId:
                mimeType = PER_APP_SETTINGS_TYPE;
                break;

            case uriOpenVpnCodeLogEventsTable:
                mimeType = OPENVPN_LOGS_TYPE;
                break;

            //default is null
        }

        // Null tells the caller the URI is not served here.
        return mimeType;
    }

    /**
     * Returns the new row's URI, or null from insertRow; the single-row wifi URI has no case here,
     * so inserting through a path ending in an id throws IllegalArgumentException.
     */
    @Override
    //Insert rows into database
    public Uri insert(Uri uri, ContentValues values) {
        Uri newRow;

        switch (uriMatcher.match(uri))
        {
            case URI_CODE_WIFITRUSTED_MONEY_TABLE:
                // Wifi rows go to the separate wifi database; every other case below writes to
                // dataDB.
                newRow = insertRow(
                        wifiTrustedDB,
                        "wifinetworks",
                        values,
                        WIFI_TRUSTED_URI);
                break;

            // ServerTable and FavoritesTable key on HostName, so inserting a host name already
            // present fails and insertRow returns null.
            case uriCodeServerTable:
                newRow = insertRow(
                        dataDB,
                        "ServerTable",
                        values,
                        SERVERS_URI);
                break;

            case uriCodeFavoritesTable:
                newRow = insertRow(
                        dataDB,
                        "FavoritesTable",
                        values,
                        FAV_SERVERS_URI);
                break;

            case uriCodeProtocolAssociationTable:
                newRow = insertRow(
                        dataDB,
                        "ProtocolAssociationTable",
                        values,
                        PROTOCOLS_URI);
                break;

            case uriCodeLogEventsTable:
                newRow = insertRow(
                        dataDB,
                        "ConnectionLogEventsTable",
                        values,
                        CONNECTION_LOGS_URI);
                break;

            case uriMixPanelLogEventsTableId:
                newRow = insertRow(
                        dataDB,
                        "MixPanelLogEventsTable",
                        values,
                        MIXPANEL_LOGS_URI);
                break;

            case uriSystemLogEventsTableId:
                newRow = insertRow(
                        dataDB,
                        "SystemLogEventsTable",
                        values,
                        SYSTEM_LOGS_URI);
                break;

            case uriCodeApiAndDlHostsTable:
                newRow = insertRow(
                        dataDB,
                        "ApiHosts",
                        values,
                        API_HOSTS_URI);
                break;

            case uriCodeApiAndDlHostsTable + 1:
                newRow = insertRow(
                        dataDB,
                        "DlHosts",
                        values,
                        DL_HOSTS_URI);
                break;

            case uriPerAppSettingsId:
                newRow = insertRow(
                        dataDB,
                        "PerAppSettingsTable",
                        values,
                        PER_APP_SETTINGS_URI);
                break;

            case uriOpenVpnCodeLogEventsTable:
                newRow = insertRow(
                        dataDB,
                        "OpenVpnLogEvent",
                        values,
                        OPENVPN_LOGS_URI);
                break;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }

        // Null here comes only from insertRow's failure paths; unknown URIs never reach this line.
        return newRow;
    }

    /**
     * A failed insert, and any exception from the insert or from the notification, is reported as
     * a null URI. Callers must check for null before using the result.
     */
    private Uri insertRow(SQLiteDatabase db,
                        String table,
                        ContentValues values,
                        Uri tableUri){
        long newRowId = -1;
        Uri newUri = null;

        try
        {
            // Insert a new record into the database and get the new row number, returns -1 if error
            newRowId = db.insert(table, null, values);
            // The id appended below is SQLite's rowid, even for tables keyed on HostName text.
            // Example: a server stored as rowid 42 yields the servers URI followed by /42.
            if (newRowId == -1) {
                return null;
            }

            //append the new row number to the end of the URI and return it
            newUri = ContentUris.withAppendedId(tableUri, newRowId);
            // Notifies on the new row's URI; cursors registered on the table URI also receive it,
            // because cursor observers watch descendant URIs.
            getContext().getContentResolver().notifyChange(newUri, null);
        }
        catch (Exception er)
        {
            newUri = null;
        }

        return newUri;
    }

    /**
     * Returns the number of rows removed from the chosen table; a null selection removes every
     * row. An SQLite error gives 0 instead of an exception, but an unmatched URI still throws.
     */
    @Override
    //Delete rows from database
    public int delete(Uri uri, String selection, String[] args) {
        int deletedRows = 0;

        switch(uriMatcher.match(uri))
        {
            case URI_CODE_WIFITRUSTED_MONEY_TABLE:
                deletedRows = deleteRows(
                        wifiTrustedDB,
                        "wifinetworks",
                        selection,
                        args,
                        uri);
                break;

            case URI_CODE_WIFITRUSTED_MONEY_TABLE_ID:
                // Narrows to the row id in the same way as query: the numeric last segment is
                // ANDed onto any caller selection.
                String uriCategoryId = uri.getLastPathSegment();

                AppLog.debug("VyprDataProvider", "URI_CATEGORY_ID, " + uriCategoryId);

                if (TextUtils.isEmpty(selection))
                {
                    selection = "_id = " + uriCategoryId;
                }
                else
                {
                    selection = selection + " AND " + "_id = " + uriCategoryId;
                }

                try
                {
                    // Inline counterpart of deleteRows on the narrowed selection; an
                    // SQLiteException skips the notification and leaves deletedRows at 0.
                    deletedRows = wifiTrustedDB.delete("wifinetworks", selection, args);
                    // Notifies on the row URI; cursors registered on the wifi collection URI still
                    // receive it, because observers watch descendant URIs.
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                catch (SQLiteException se)
                {
                    // nothing deleted, no change to notify
                }
                break;

            case uriCodeServerTable:
                deletedRows = deleteRows(
                        dataDB,
                        "ServerTable",
                        selection,
                        args,
                        uri);
                break;

            case uriCodeFavoritesTable:
                deletedRows = deleteRows(
                        dataDB,
                        "FavoritesTable",
                        selection,
                        args,
                        uri);
                break;

            case uriCodeProtocolAssociationTable:
                deletedRows = deleteRows(
                        dataDB,
                        "ProtocolAssociationTable",
                        selection,
                        args,
                        uri);
                break;

            case uriCodeLogEventsTable:
                deletedRows = deleteRows(
                        dataDB,
                        "ConnectionLogEventsTable",
                        selection,
                        args,
                        uri);
                break;

            case uriMixPanelLogEventsTableId:
                deletedRows = deleteRows(
                        dataDB,
                        "MixPanelLogEventsTable",
                        selection,
                        args,
                        uri);
                break;

            case uriSystemLogEventsTableId:
                deletedRows = deleteRows(
                        dataDB,
                        "SystemLogEventsTable",
                        selection,
                        args,
                        uri);
                break;

            case uriCodeApiAndDlHostsTable:
                deletedRows = deleteRows(
                        dataDB,
                        "ApiHosts",
                        selection,
                        args,
                        uri);
                break;

            case uriCodeApiAndDlHostsTable + 1:
                deletedRows = deleteRows(
                        dataDB,
                        "DlHosts",
                        selection,
                        args,
                        uri);
                break;

            case uriPerAppSettingsId:
                deletedRows = deleteRows(
                        dataDB,
                        "PerAppSettingsTable",
                        selection,
                        args,
                        uri);
                break;

            case uriOpenVpnCodeLogEventsTable:
                deletedRows = deleteRows(
                        dataDB,
                        "OpenVpnLogEvent",
                        selection,
                        args,
                        uri);
                break;
            default:
                throw new IllegalArgumentException("Wrong URI: " + uri);
        }

        return deletedRows;
    }

    /**
     * Deletes matching rows and then notifies on the caller's URI, even when no row matched. If
     * delete throws SQLiteException, the notification is skipped and 0 is returned; other
     * exception types still propagate.
     */
    private int deleteRows(SQLiteDatabase db,
                         String table,
                         String selection,
                         String[] args,
                         Uri uri)
    {
        int deletedRows = 0;

        try
        {
            deletedRows = db.delete(table, selection, args);
            getContext().getContentResolver().notifyChange(uri, null);
        }
        catch (SQLiteException er)
        {
            // nothing deleted, no change to notify
        }

        return deletedRows;
    }

    /**
     * Returns the number of rows changed, or 0 when the update throws. Wifi rows can be updated
     * only through the single-row URI; the wifi collection URI has no case here and throws
     * IllegalArgumentException.
     */
    @Override
    //update rows in database
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        int updatedRows = 0;

        switch(uriMatcher.match(uri))
        {
            case URI_CODE_WIFITRUSTED_MONEY_TABLE_ID:
                // Narrowed to the row id just as in query and delete.
                String uriCategoryId = uri.getLastPathSegment();

                AppLog.debug("VyprDataProvider", "URI_CATEGORY_ID, " + uriCategoryId);

                if (TextUtils.isEmpty(selection))
                {
                    selection = "_id = " + uriCategoryId;
                }
                else
                {
                    selection = selection + " AND " + "_id = " + uriCategoryId;
                }

                // Unlike delete, this catches any Exception, and the break skips notifyChange, so
                // observers hear nothing when the update fails.
                try
                {
                    updatedRows = wifiTrustedDB.update("wifinetworks", values, selection, args);
                }
                catch (Exception er)
                {
                    break;
                }
                // Reached only when update returned normally, even if it changed 0 rows.
                getContext().getContentResolver().notifyChange(uri, null);
                break;

            case uriCodeServerTable:
                updatedRows = updateRows(
                        dataDB,
                        "ServerTable",
                        values,
                        selection,
                        args,
                        uri);
                break;

            case uriCodeFavoritesTable:
                updatedRows = updateRows(
                        dataDB,
                        "FavoritesTable",
                        values,
                        selection,
                        args,
                        uri);
                break;

            case uriCodeProtocolAssociationTable:
                updatedRows = updateRows(
                        dataDB,
                        "ProtocolAssociationTable",
                        values,
                        selection,
                        args,
                        uri);
                break;

            case uriCodeLogEventsTable:
                updatedRows = updateRows(
                        dataDB,
                        "ConnectionLogEventsTable",
                        values,
                        selection,
                        args,
                        uri);
                break;

            case uriMixPanelLogEventsTableId:
                updatedRows = updateRows(
                        dataDB,
                        "MixPanelLogEventsTable",
                        values,
                        selection,
                        args,
                        uri);
                break;

            case uriSystemLogEventsTableId:
                updatedRows = updateRows(
                        dataDB,
                        "SystemLogEventsTable",
                        values,
                        selection,
                        args,
                        uri);
                break;

            case uriCodeApiAndDlHostsTable:
                updatedRows = updateRows(
                        dataDB,
                        "ApiHosts",
                        values,
                        selection,
                        args,
                        uri);
                break;

            case uriCodeApiAndDlHostsTable + 1:
                updatedRows = updateRows(
                        dataDB,
                        "DlHosts",
                        values,
                        selection,
                        args,
                        uri);
                break;

            case uriPerAppSettingsId:
                updatedRows = updateRows(
                        dataDB,
                        "PerAppSettingsTable",
                        values,
                        selection,
                        args,
                        uri);
                break;

            case uriOpenVpnCodeLogEventsTable:
                updatedRows = updateRows(
                        dataDB,
                        "OpenVpnLogEvent",
                        values,
                        selection,
                        args,
                        uri);
                break;

            default:
                throw new IllegalArgumentException("Wrong URI: " + uri);
        }

        return updatedRows;
    }

    /**
     * Same pattern as the inline wifi update: any exception returns 0 without notifying, and
     * otherwise observers on uri are told even if no row changed.
     */
    private int updateRows(SQLiteDatabase db,
                         String table,
                         ContentValues values,
                         String selection,
                         String[] args,
                         Uri uri)
    {
        int updatedRows = 0;

        try
        {
            // A null selection updates every row in the table.
            updatedRows = db.update(table, values, selection, args);
        }
        catch (Exception er)
        {
            return updatedRows;
        }

        // Runs only after a successful update, never on the failure path above.
        getContext().getContentResolver().notifyChange(uri, null);

        return updatedRows;
    }
}
