/*
 * Adds a nullable text port column to ConnectionLogEventsTable; existing rows read NULL there.
 */
package com.rallerex.vyprvpn.app.datamodel.database;

import android.database.sqlite.SQLiteDatabase;

final class ConnectionLogPortMigration implements TableCreator {
    @Override
    public void createTable(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE ConnectionLogEventsTable ADD COLUMN port TEXT");
    }
}
