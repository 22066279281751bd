/*
 * Replaces the single LogEventsTable with three log tables: ConnectionLogEventsTable for
 * connection events, a table of Activity and Cause events, and SystemLogEventsTable for tagged
 * messages. The drop discards every stored log row; nothing is copied into the new tables, which
 * start empty.
 */
package com.rallerex.vyprvpn.app.datamodel.database;

import android.database.sqlite.SQLiteDatabase;

final class SplitLogEventsMigration implements TableCreator {
    @Override
    public void createTable(SQLiteDatabase db) {
        // No IF EXISTS, so this throws unless LogEventsTableMigration has already created the
        // table; the two steps must stay in this order in MIGRATIONS.
        db.execSQL("DROP TABLE LogEventsTable;");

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
    }
}
