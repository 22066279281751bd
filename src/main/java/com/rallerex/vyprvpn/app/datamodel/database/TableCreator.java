/*
 * Contract for creating a table's schema on a given SQLite database.
 */
package com.rallerex.vyprvpn.app.datamodel.database;

import android.database.sqlite.SQLiteDatabase;

interface TableCreator {
    void createTable(SQLiteDatabase db);
}
