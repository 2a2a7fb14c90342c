/*
 * Wraps a module's own create and upgrade steps and then records dbVersion in PreferenceStore
 * under "db-" plus dbName. Each module can then track its own schema version apart from the
 * database-wide version that SQLite passes in.
 */
package com.selmetix.init.config

import app.support.PreferenceStore
import com.j256.ormlite.support.ConnectionSource
import com.tencent.wcdb.database.SQLiteDatabase
import base.data.IData

abstract class IModuleDbHelper : IData {
    abstract val dbName: String
    abstract val dbVersion: Int

    fun preCreate(db: SQLiteDatabase, connectionSource: ConnectionSource) {
        onCreate(db, connectionSource)
        PreferenceStore.getInstance().putInt("db-${dbName}", dbVersion)
    }

    fun preUpgrade(
        db: SQLiteDatabase,
        connectionSource: ConnectionSource,
        oldVersion: Int,
        newVersion: Int
    ) {
        // If no version was stored for this module, dbVersion is the default, so onUpgrade then
        // sees equal old and new module versions.
        val oldInnerVersion = PreferenceStore.getInstance().getInt("db-${dbName}", dbVersion)
        onUpgrade(db, connectionSource, oldVersion, newVersion, oldInnerVersion, dbVersion)
        // This is written only after onUpgrade returns, so if onUpgrade throws, the previous
        // module version stays stored.
        PreferenceStore.getInstance().putInt("db-${dbName}", dbVersion)
    }

    abstract fun onCreate(db: SQLiteDatabase, connectionSource: ConnectionSource)

    abstract fun onUpgrade(
        db: SQLiteDatabase,
        connectionSource: ConnectionSource,
        oldTotalVersion: Int,
        newTotalVersion: Int,
        oldVersion: Int,
        newVersion: Int
    )
}
