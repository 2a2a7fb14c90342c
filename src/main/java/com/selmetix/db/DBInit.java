package com.selmetix.db;

import android.content.Context;

/**
 * Points DatabaseHelper and CommDao at the configured database before its first use.
 */
public final class DBInit {

    private DBInit() {
    }

    public static void init(Context context, DBHelperConfig config) {
        DatabaseHelper.DB_NAME = config.getName();
        DatabaseHelper.DB_VERSION = config.getVersion();
        DatabaseHelper.DB_KEY = config.getKey();
        CommDao.helperClass = config.getDbClass();
        // The F5 pages' DAO opens the same database (t_fund_data is in db_init): OpenHelperManager holds one helper class.
        database.orm.CommDao.helperClass = config.getDbClass();
    }
}
