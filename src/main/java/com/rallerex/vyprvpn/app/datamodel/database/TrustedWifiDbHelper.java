/*
 * SQLite helper for the trusted Wi-Fi list in the database file "moneyloggerdb". The constructor
 * does not open the file. The first database access opens it, and if the file is missing, onCreate
 * builds the table.
 */
package com.rallerex.vyprvpn.app.datamodel.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rallerex.vyprvpn.app.common.log.AppLog;

/**
 * Holds one table, wifinetworks, whose ssid column is unique, so inserting a duplicate ssid
 * violates the constraint.
 */
public final class TrustedWifiDbHelper extends SQLiteOpenHelper {

    public TrustedWifiDbHelper(Context context) {
        // Version 1. Raising it makes existing installs run onUpgrade, not onCreate, and onUpgrade
        // here only logs.
        super(context, "moneyloggerdb", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // autoincrement keeps the ids of deleted rows from being reused.
        String sql = "create table wifinetworks( _id integer primary key autoincrement, ssid text not null unique );";
        AppLog.debug(sql);
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        AppLog.error("OnUpgrade not implemented yet");
    }
}
