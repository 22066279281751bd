/*
 * Opens the app's main SQLite database and keeps its schema current. onCreate builds every table
 * in its latest shape in one pass, and onUpgrade replays TableCreator steps from the MIGRATIONS
 * array, starting at the step that matches the stored version. The static insert helpers seed the
 * host and per-app rows, and both onCreate and the migrations call them. insertPerAppSettings
 * reads a static context that only the constructor sets.
 */
package com.rallerex.vyprvpn.app.datamodel.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rallerex.vyprvpn.app.common.RoutingMode;
import com.rallerex.vyprvpn.app.common.log.AppLog;
import com.rallerex.vyprvpn.app.common.util.AppConfig;

import java.util.List;

public final class DatabaseHelper extends SQLiteOpenHelper 
{
	/**
	 * File name handed to SQLiteOpenHelper; changing it opens a different, empty database.
	 */
	private static final String DB_NAME = "newVpnDB";
	/**
	 * Static because insertPerAppSettings is static; it is overwritten by each constructor call,
	 * and stays null until a helper has been built.
	 */
	private static Context appContext;

    private static TableCreator logEventsTableMigration = new LogEventsTableMigration();
    private static TableCreator apiDlHostsMigration = new ApiDlHostsMigration();
    private static TableCreator serverBaseNameMigration = new ServerBaseNameMigration();
    private static TableCreator splitLogEventsMigration = new SplitLogEventsMigration();
    private static TableCreator perAppSettingsMigration = new PerAppSettingsMigration();
    private static TableCreator connectionLogColumnsMigration = new ConnectionLogColumnsMigration();
    private static TableCreator connectionLogPortMigration = new ConnectionLogPortMigration();
    private static TableCreator openVpnLogMigration = new OpenVpnLogTableCreator();
    
	/*
	 * The database version is derived from the length of this list: every schema change
	 * must be appended as a migration at the end, otherwise onUpgrade will not run it.
	 */
	private static final TableCreator[] MIGRATIONS = new TableCreator[] {
        logEventsTableMigration,
        apiDlHostsMigration,
        serverBaseNameMigration,
        splitLogEventsMigration,
        perAppSettingsMigration,
        connectionLogColumnsMigration,
        connectionLogPortMigration,
        openVpnLogMigration
    };
	

	public DatabaseHelper(Context context)
	{
		// Eight migrations give version 9; a database stored at version v has already run the
		// first v - 1 migrations, so a fresh database (0 run) would be version 1.
		super(context, DB_NAME, null, MIGRATIONS.length + 1 /* always assume database version == migrations executed */);
        appContext = context;	
	}

	/**
	 * Runs only when no database file exists and writes the final columns directly, so no
	 * migration runs on a fresh install; any column or table a new migration adds must also be
	 * added here.
	 */
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// HostName is the primary key, so two servers with the same host name cannot both be
		// stored.
		db.execSQL("CREATE TABLE ServerTable(" + 
				"Name TEXT," + 
				"Region TEXT," + 
				"CountryCode TEXT," + 
				"Rank INTEGER," + 
				"HostName TEXT PRIMARY KEY," +
				"IpAddress TEXT," +
				"FlagUrl TEXT," +
                "BaseName TEXT);");

		db.execSQL("CREATE TABLE ProtocolAssociationTable(" + 
				"id INTEGER PRIMARY KEY, " +
				"HostName TEXT," +
				"ProtocolIntValue INTEGER);");
		
		db.execSQL("CREATE TABLE FavoritesTable(" +
				"HostName TEXT PRIMARY KEY);");

        db.execSQL("CREATE TABLE ConnectionLogEventsTable(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "Name TEXT NOT NULL," +
                "Time TIMESTAMP NOT NULL," +
                "Server TEXT," +
                "Protocol TEXT," +
                "VyprIp TEXT," +
                "UserIp TEXT," +
                "User TEXT," +
                "Cause TEXT," +
                "State TEXT," +
                "Firewall TEXT," +
                "Dns TEXT," +
                "Duration INTEGER," +
                "Backoff TEXT," +
                "Attempt TEXT," +
                "dreason TEXT," +
                "dMessage TEXT," +
                "port TEXT);");

        db.execSQL("CREATE TABLE MixPanelLogEventsTable(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "Time TIMESTAMP NOT NULL," +
                "Activity TEXT," +
                "Cause TEXT);");

        db.execSQL("CREATE TABLE SystemLogEventsTable(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "Time TIMESTAMP NOT NULL," +
                "Tag TEXT," +
                "Message TEXT);");

        db.execSQL("CREATE TABLE ApiHosts(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "Name TEXT NOT NULL );");

        db.execSQL("CREATE TABLE DlHosts(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "Name TEXT NOT NULL );");

        db.execSQL("CREATE TABLE PerAppSettingsTable(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "packageName TEXT NOT NULL," +
                "appName TEXT," +
                "connectionState INTEGER NOT NULL);");

        // Seeding must follow the CREATE statements for ApiHosts, DlHosts and PerAppSettingsTable,
        // since each insert needs its table to exist.
        insertApiHosts(db, AppConfig.apiHosts);
        insertDlHosts(db, AppConfig.downloadHosts);
        insertPerAppSettings(db);

        db.execSQL("CREATE TABLE OpenVpnLogEvent(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "Time TIMESTAMP NOT NULL," +
                "OutputType TEXT, " +
                "Message TEXT, " +
                "ErrorCode INTEGER);");
	}

	/**
	 * Runs MIGRATIONS[oldVersion - 1] through the last entry, in order. Example: oldVersion 7,
	 * newVersion 9 runs index 6 (port column) and index 7; oldVersion 1 runs all eight.
	 * SQLiteOpenHelper wraps this in a transaction, so a migration that throws leaves the stored
	 * version unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
        AppLog.debug("DB UPGRADE - Version " + oldVersion + " -> " + newVersion);
		for (int i = oldVersion - 1; i < MIGRATIONS.length; i++) {
		    AppLog.debug("DB UPGRADE - running " + MIGRATIONS[i].toString());
            MIGRATIONS[i].createTable(db);
        }
	}

	/**
	 * Inserts one row per entry, in array order; duplicates become separate rows since Name has no
	 * unique constraint, an empty array inserts nothing, and a failed insert returns -1 while the
	 * loop carries on.
	 */
	public static void insertApiHosts(SQLiteDatabase db, String[] apiHosts) {
        final ContentValues hostsValues = new ContentValues();
        for(String host : apiHosts){
            hostsValues.put("Name", host);

            db.insert("ApiHosts", null, hostsValues);
            hostsValues.clear();
        }
    }

    /**
     * Same steps as insertApiHosts, writing to DlHosts.
     */
    public static void insertDlHosts(SQLiteDatabase db, String[] dlHosts) {
        final ContentValues hostsValues = new ContentValues();
        for(String host : dlHosts){
            hostsValues.put("Name", host);

            db.insert("DlHosts", null, hostsValues);
            hostsValues.clear();
        }
    }

    /**
     * Stores one VPN_PREFERRED row per launcher activity other than the two listed package names;
     * a package with several launcher activities gets one row for each, labelled with that
     * activity's label.
     */
    public static void insertPerAppSettings(SQLiteDatabase db) {

        Intent i = new Intent(Intent.ACTION_MAIN, null);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        // Uses the static appContext, so a DatabaseHelper must have been constructed first or this
        // throws NullPointerException.
        List<ResolveInfo> availableActivities = appContext.getPackageManager().queryIntentActivities(i, 0);
        ContentValues perAppValues = new ContentValues();
        for (ResolveInfo ri : availableActivities) {
            ApplicationInfo appInfo = ri.activityInfo.applicationInfo;
            if (!(appInfo.packageName.equals("com.rallerex.vyprvpn.app")
                    || appInfo.packageName.equals("com.rallerex.vyprvpn.beta"))) {
                perAppValues.put("packageName", appInfo.packageName);
                perAppValues.put("appName", ri.loadLabel(appContext.getPackageManager()).toString());
                // Stores the enum ordinal, so reordering RoutingMode's constants changes how
                // existing rows read back.
                perAppValues.put("connectionState", RoutingMode.VPN_PREFERRED.ordinal());

                db.insert("PerAppSettingsTable", null, perAppValues);
            }
            // Cleared on every pass, including skipped entries, so no values carry into the next
            // row.
            perAppValues.clear();
        }
    }
}
