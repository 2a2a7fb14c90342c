package com.selmetix.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * ORMLite helper of the app database. DBInit sets the name, version and key before the first
 * CommDao call; WindDbHelper creates and upgrades the tables.
 */
public class DatabaseHelper extends database.orm.DatabaseHelper {

    public static String DB_NAME = "wind_money_encrypted.db";
    public static int DB_VERSION = 2;
    /** The plain database of older versions, read once by MigrationDB. */
    public static String OLD_DB_NAME = "wind_money.db";
    public static String DB_KEY;

    public DatabaseHelper(Context context) {
        this(context, DB_NAME, null, DB_VERSION);
    }

    public DatabaseHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory,
                          int databaseVersion) {
        super(context, databaseName, factory, databaseVersion);
    }
}
