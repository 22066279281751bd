/*
 * Adds the nullable BaseName text column to ServerTable; existing server rows read NULL there.
 */
package com.rallerex.vyprvpn.app.datamodel.database;

import android.database.sqlite.SQLiteDatabase;

final class ServerBaseNameMigration implements TableCreator {
    @Override
    public void createTable(SQLiteDatabase db) {
        String query = "ALTER TABLE ServerTable ADD COLUMN BaseName TEXT";
        db.execSQL(query);
    }
}
