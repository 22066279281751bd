/*
 * Adds seven nullable columns to ConnectionLogEventsTable, one ALTER per column, because SQLite's
 * ADD COLUMN accepts only one column per statement; rows already stored read NULL in each new
 * column.
 */
package com.rallerex.vyprvpn.app.datamodel.database;

import android.database.sqlite.SQLiteDatabase;

final class ConnectionLogColumnsMigration implements TableCreator {
    @Override
    public void createTable(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE ConnectionLogEventsTable ADD COLUMN Firewall TEXT");
        db.execSQL("ALTER TABLE ConnectionLogEventsTable ADD COLUMN Dns TEXT");
        db.execSQL("ALTER TABLE ConnectionLogEventsTable ADD COLUMN Duration INTEGER");
        db.execSQL("ALTER TABLE ConnectionLogEventsTable ADD COLUMN Backoff TEXT");
        db.execSQL("ALTER TABLE ConnectionLogEventsTable ADD COLUMN Attempt TEXT");
        db.execSQL("ALTER TABLE ConnectionLogEventsTable ADD COLUMN dMessage TEXT");
        db.execSQL("ALTER TABLE ConnectionLogEventsTable ADD COLUMN dreason TEXT");
    }
}
