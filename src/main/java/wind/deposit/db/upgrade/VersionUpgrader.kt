/*
 * Re-saves stored UserInfo rows and the login_auth_data value after passing them through
 * SensitiveValueHandler. Any exception is printed and swallowed, so a failure in the user step
 * also skips the auth-data step.
 */
package wind.deposit.db.upgrade

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.selmetix.db.CommDao
import com.selmetix.db.orm.model.BaseOrmModel
import com.selmetix.sky.api.data.AuthData
import database.value.KeyValueEnum
import wind.deposit.bussiness.interconnect.model.UserInfo
import wind.deposit.db.util.SensitiveValueHandler

object VersionUpgrader {

    @JvmStatic
    fun upgradeFrom40() {
        try {
            val conditions: MutableMap<String, Any> = HashMap()
            // An empty condition map is passed, and a null or empty result skips straight to the
            // auth-data step.
            val userInfoList: List<UserInfo>? = CommDao.getInstance().query(conditions, UserInfo::class.java)
            if (!userInfoList.isNullOrEmpty()) {
                userInfoList.forEach {
                    val raw = it.pwd
                    SensitiveValueHandler.handleUserInfo4Write(it)
                    // handleUserInfo4Write sets an encrypted password through setPassword; passing
                    // the saved pwd back overrides that, so only UserPhone and loginName keep the
                    // handler's changes.
                    it.setPassword(raw)
                }
                // The rows are copied because MutableList is invariant, so a List<UserInfo> cannot
                // be passed where a MutableList<BaseOrmModel> is expected.
                val list: MutableList<BaseOrmModel> = ArrayList(userInfoList.size)
                list.addAll(userInfoList)
                CommDao.getInstance().createOrUpdateAll(list, UserInfo::class.java)
            }
            val loginAuthData = CommDao.getInstance().getValueByKey(KeyValueEnum.login_auth_data)
            if (!TextUtils.isEmpty(loginAuthData)) {
                val data = JSON.parseObject(loginAuthData, AuthData::class.java)
                SensitiveValueHandler.handleAuthData4Write(data)
                CommDao.getInstance().updateKeyValue(KeyValueEnum.login_auth_data, JSON.toJSONString(data))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
