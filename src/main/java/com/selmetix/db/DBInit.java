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
        CommDao.c = config.getDbClass();
    }
}
