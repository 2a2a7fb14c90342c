package com.selmetix.auto.config

import android.content.Context
import com.selmetix.auto.bean.DbConfigBean
import com.tencent.wcdb.database.SQLiteDatabase

/** A module's database: its name, its JSON config asset, and create/upgrade hooks. */
interface IDbModuleProxy {
    fun getDbName(): String
    fun getDbJsonName(): String
    fun getDbConfig(context: Context): DbConfigBean?
    fun onCreate(db: SQLiteDatabase)
    fun onUpgrade(database: SQLiteDatabase, oldVersion: Int, newVersion: Int)
}
