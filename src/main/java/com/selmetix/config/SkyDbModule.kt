/*
 * Declares a database module that is registered as an IDbModuleProxy service, names its database
 * after its JSON file and loads its configuration through PushDeviceUtils; its create and upgrade
 * hooks do nothing.
 */
package com.selmetix.config

import android.content.Context
import app.pushutil.PushDeviceUtils
import com.google.auto.service.AutoService
import com.tencent.wcdb.database.SQLiteDatabase
import com.selmetix.auto.bean.DbConfigBean
import com.selmetix.auto.config.IDbModuleProxy

@AutoService(value = [IDbModuleProxy::class])
class SkyDbModule : IDbModuleProxy {
    /**
     * Returns the JSON file name, so the database name and the configuration file name are always
     * the same string.
     */
    override fun getDbName(): String {
        return getDbJsonName()
    }

    override fun getDbJsonName(): String {
        return "sky_db.json"
    }

    override fun getDbConfig(context: Context): DbConfigBean? {
        return PushDeviceUtils.loadDbConfig(this, context)
    }

    override fun onCreate(db: SQLiteDatabase) {

    }

    override fun onUpgrade(database: SQLiteDatabase, oldVersion: Int, newVersion: Int) {

    }
}
