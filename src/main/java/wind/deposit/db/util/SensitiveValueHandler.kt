/*
 * Converts UserInfo and AuthData fields between plain and SensitiveDataCipher form around storage,
 * and digests request passwords. The UserInfo helpers change the object in place.
 * handleAuthData4Write puts the plain phone back after serializing. The cipher helpers print and
 * swallow throwables, but handleRequestPassword catches nothing.
 */
package wind.deposit.db.util

import android.text.TextUtils
import app.site.SensitiveDataCipher
import com.alibaba.fastjson.JSON
import com.selmetix.sky.api.data.AuthData
import common.codec.ByteEncoder
import common.codec.Md5Digest
import wind.deposit.bussiness.interconnect.model.UserInfo

object SensitiveValueHandler {

    @JvmStatic
    fun handleUserInfo4Write(userInfo: UserInfo?) {
        userInfo ?: return
        try {
            val cipher = SensitiveDataCipher()
            // Empty fields are skipped; if a call throws partway, fields already encrypted stay
            // encrypted and the rest stay plain.
            if (!TextUtils.isEmpty(userInfo.UserPhone)) {
                userInfo.UserPhone = cipher.encrypt(userInfo.UserPhone)
            }
            if (!TextUtils.isEmpty(userInfo.pwd)) {
                userInfo.setPassword(cipher.encrypt(userInfo.pwd))
            }
            if (!TextUtils.isEmpty(userInfo.loginName)) {
                userInfo.loginName = cipher.encrypt(userInfo.loginName)
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    @JvmStatic
    fun handleUserInfo4Read(userInfo: UserInfo?) {
        userInfo ?: return
        try {
            val cipher = SensitiveDataCipher()

            // All three values are decrypted before any is assigned, so a throw leaves the object
            // fully unchanged; unlike the write path, empty fields are not skipped.
            val UserPhone = cipher.decrypt(userInfo.UserPhone)
            val password = cipher.decrypt(userInfo.pwd)
            val loginName = cipher.decrypt(userInfo.loginName)

            userInfo.UserPhone = UserPhone
            userInfo.setPassword(password)
            userInfo.loginName = loginName
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    @JvmStatic
    fun handleAuthData4Write(aData: AuthData?): String {
        aData ?: return ""
        val raw = aData.UserPhone
        var json = ""
        try {
            val cipher = SensitiveDataCipher()
            // The phone is encrypted, the object is serialized, and then the plain phone is
            // written back. If encrypting or serializing throws, the method returns an empty
            // string, and a serializing failure leaves the encrypted phone on the object.
            aData.UserPhone = cipher.encrypt(aData.UserPhone)
            json = JSON.toJSONString(aData)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            return json
        }
        try {
            // resume old.
            aData.UserPhone = raw
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        return json
    }

    /**
     * 将json字符串反序列化为AuthData
     */
    @JvmStatic
    fun handleAuthData4Read(aData: String?): AuthData? {
        aData ?: return null
        return try {
            val data = JSON.parseObject(aData, AuthData::class.java)
            val cipher = SensitiveDataCipher()
            // A null input, a parse failure or a decrypt failure all yield null.
            data.UserPhone = cipher.decrypt(data.UserPhone)
            data
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            null
        }
    }

    @JvmStatic
    fun handleRequestPassword(pwd: String?): String? {
        pwd ?: return null
        val md5 = Md5Digest()
        // The digest bytes go through ByteEncoder and become a String in the platform default
        // charset, and a null input returns null.
        return String(ByteEncoder.encode(md5.getDigest(pwd)));
    }

}
