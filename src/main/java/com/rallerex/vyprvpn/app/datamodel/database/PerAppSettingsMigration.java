/*
 * Creates PerAppSettingsTable on upgrade and fills it through insertPerAppSettings, one row per
 * launcher activity, just as onCreate does for a new database.
 */
package com.rallerex.vyprvpn.app.datamodel.database;

import android.database.sqlite.SQLiteDatabase;

final class PerAppSettingsMigration implements TableCreator {
    @Override
    public void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE PerAppSettingsTable(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "packageName TEXT NOT NULL," +
                "appName TEXT," +
                "connectionState INTEGER NOT NULL);");

        DatabaseHelper.insertPerAppSettings(db);
    }
}
