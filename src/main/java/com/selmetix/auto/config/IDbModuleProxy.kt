package com.selmetix.auto.config

import android.content.Context
import com.selmetix.auto.bean.DbConfigBean
import com.tencent.wcdb.database.SQLiteDatabase

/**
 * A module's database, found as a service (SkyDbModule registers one): its name, the asset its
 * JSON config is read from, that config, and the create/upgrade hooks.
 */
interface IDbModuleProxy {
    fun getDbName(): String

    fun getDbJsonName(): String

    fun getDbConfig(context: Context): DbConfigBean?

    fun onCreate(db: SQLiteDatabase)

    fun onUpgrade(database: SQLiteDatabase, oldVersion: Int, newVersion: Int)
}
