/*
 * Creates LogEventsTable, the first step in DatabaseHelper's migration list, which
 * SplitLogEventsMigration later drops; its last column, State, declares no type, so SQLite gives
 * it BLOB affinity.
 */
package com.rallerex.vyprvpn.app.datamodel.database;

import android.database.sqlite.SQLiteDatabase;

final class LogEventsTableMigration implements TableCreator {
    @Override
    public void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE LogEventsTable(" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "Name TEXT NOT NULL," +
            "Time TIMESTAMP NOT NULL," +
            "Category INT NOT NULL," +
            "Server TEXT," +
            "Protocol TEXT," +
            "VyprIp TEXT," +
            "UserIp TEXT," +
            "User TEXT," +
            "Activity TEXT," +
            "Cause TEXT," +
            "State);");
    }
}
