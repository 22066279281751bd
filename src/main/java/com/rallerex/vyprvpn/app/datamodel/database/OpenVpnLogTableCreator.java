/*
 * Creates the SQLite table of OpenVPN log events: an autoincrement _id, a required Time, and
 * nullable OutputType, Message and ErrorCode columns.
 */
package com.rallerex.vyprvpn.app.datamodel.database;

import android.database.sqlite.SQLiteDatabase;

final class OpenVpnLogTableCreator implements TableCreator {

    @Override
    public void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE OpenVpnLogEvent("
                   + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                   + "Time TIMESTAMP NOT NULL,"
                   + "OutputType TEXT, "
                   + "Message TEXT, "
                   + "ErrorCode INTEGER" + ");");
    }

}
