/*
 * Copies the listed columns of the key_value and t_userinfo tables out of the old database file,
 * then exports them into the KeyValue and UserInfo models through the MigrationDB singleton.
 */
package wind.deposit.db.migrate

import com.selmetix.db.DatabaseHelper
import com.selmetix.db.MigrationDB
import database.orm.model.KeyValue
import wind.deposit.bussiness.interconnect.model.UserInfo

object EncryptDbMigrateHelper {

    @JvmStatic
    fun migrateDatabase() {
        val extraData = HashMap<String, Array<String>>()
        extraData["key_value"] = arrayOf("sign_key", "sign_value")
        extraData["t_userinfo"] = arrayOf(
            "AccountID",
            "UserID",
            "UserPhone",
            "isAnonymousUser",
            "isAutoLogin",
            "isSavePassword",
            "loginName",
            "password"
        )
        val oldDbName = "wind_money.db"
        // The shared OLD_DB_NAME is set first and then read back as the extract argument, and both
        // exports run only after extract on the same instance.
        DatabaseHelper.OLD_DB_NAME = oldDbName;
        MigrationDB.getInstance().extract(DatabaseHelper.OLD_DB_NAME, extraData)
        val migrationDb = MigrationDB.getInstance()
        migrationDb.export("key_value", KeyValue::class.java)
        migrationDb.export("t_userinfo", UserInfo::class.java)
    }

}
