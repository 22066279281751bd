/*
 * Upgrades an existing database by creating the ApiHosts and DlHosts tables with the same columns
 * onCreate declares, then seeding each table from the AppConfig host arrays, so upgraded and new
 * installs start with the same rows.
 */
package com.rallerex.vyprvpn.app.datamodel.database;

import android.database.sqlite.SQLiteDatabase;

import com.rallerex.vyprvpn.app.common.util.AppConfig;

final class ApiDlHostsMigration implements TableCreator {
    @Override
    public void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE ApiHosts(" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "Name TEXT NOT NULL );");

        db.execSQL("CREATE TABLE DlHosts(" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "Name TEXT NOT NULL );");

        DatabaseHelper.insertApiHosts(db, AppConfig.apiHosts);

        DatabaseHelper.insertDlHosts(db, AppConfig.downloadHosts);
    }
}
