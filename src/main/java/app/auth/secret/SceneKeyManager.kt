/*
 * Stores and reads fingerprint data for the current account, with the data kept separately for
 * each scene. Each scene has an on/off switch in PreferenceStore, plus a secret and a separate
 * byte blob in CommDao. Every key is a fixed prefix joined with the account id. Only the scene
 * strings "lock" and "trade" are accepted, and any other value throws IllegalArgumentException.
 * Account id 0 means nobody is logged in: readers then return false or null, while the alias
 * builder and the secret writers throw. resetScene ties the parts together by deleting the
 * KeyStore entry named by buildKeyAlias, blanking both stored values and switching the scene off.
 */
package app.auth.secret

import android.os.Build
import android.util.Base64
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import app.common.util.AppHelper
import app.bootstrap.WindApp
import app.support.PreferenceStore
import com.blankj.utilcode.util.Utils
import com.selmetix.db.CommDao
import com.selmetix.sky.SkyProcessor

/**
 * 按场景（"lock" / "trade"）管理当前账户的指纹加密数据、KeyStore 别名与开关。
 */
object SceneKeyManager{

    // 当前账户指纹开关是否打开
    @JvmStatic
    fun isSwitchOn(scenes: String): Boolean {
        val accountId = SkyProcessor.getInstance().accountId
        // With no login the switch reads as off without touching storage.
        if (accountId == 0) return false
        if (scenes == "lock"){
            // For account 42 this reads "lockSwitchKey42", the same key setSceneEnabled writes.
            return PreferenceStore.getInstance().getBoolean("lockSwitchKey" + accountId, false)
        } else if (scenes == "trade"){
            return PreferenceStore.getInstance().getBoolean("tradeSwitchKey" + accountId, false)
        } else{
            throw IllegalArgumentException("需要传入正确的场景标识") //不能出现其他场景值
        }
    }

    // 获取当前账户指定场景保存的字节数据，若无返回 null
    @JvmStatic
    fun getSceneKeyBytes(scenes: String): ByteArray? {
        val accountId = SkyProcessor.getInstance().accountId
        if (accountId == 0) return null
        // These prefixes must match the ones in saveSceneBytes, or reads will never find what was
        // written.
        val base64 = when (scenes) {
            "lock" -> "TG9ja0lW"
            "trade" -> "VFJBREVfSVY"
            else -> throw IllegalArgumentException("传入参数错误")
        }
        val key = base64 + accountId // 拼接账号 key
        val cipherTextStr = CommDao.getInstance().getValueByKey(key) ?: return null // 数据库中保存的 Base64 字符串
        // Decodes with URL_SAFE to mirror the encoding used in saveSceneBytes.
        return Base64.decode(cipherTextStr, Base64.URL_SAFE) // 解码为字节数组
    }

    // 生成 KeyStore 密钥别名
    @JvmStatic
    fun buildKeyAlias(scenes: String): String {
        // 获取当前账户ID 0说明没有登录
        val accountId = SkyProcessor.getInstance().accountId
        // Unlike the readers this throws instead of returning a default, so callers must check
        // login first; scene "trade" with account 42 yields the fixed prefix followed by
        // "trade42".
        if (accountId == 0) throw IllegalArgumentException("只有已登录用户可以使用指纹加密")
        return "RnVuZA" + scenes + accountId
    }

    // 获取交易场景的指纹密文，若无返回 null
    @JvmStatic
    fun getTradeSecret(): String? {
        val accountId = SkyProcessor.getInstance().accountId
        if (accountId == 0) return null
        // Same key that saveTradeSecret writes; the value is returned still Base64-encoded, not
        // decoded.
        val key = "THp4aW4" + accountId
        return CommDao.getInstance().getValueByKey(key)
    }

    // 获取锁屏场景的指纹密文，若无返回 null
    @JvmStatic
    fun getLockSecret(): String? {
        val accountId = SkyProcessor.getInstance().accountId
        if (accountId == 0) return null
        val key = "TGF6eHk" + accountId
        return CommDao.getInstance().getValueByKey(key)
    }

    // 手机是否支持指纹 && 已经有了设置指纹
    @JvmStatic
    fun isFingerprintReady(): Boolean {
        val instance = WindApp.getInstance()
        // Falls back from the app instance's application, to the static application field, to the
        // utility library's app context.
        val context = if (instance != null) instance.application else WindApp.sApplication ?: Utils.getApp() // 获取当前应用的上下文
        // Below API 23 this is false, and the && chain skips querying FingerprintManagerCompat
        // entirely.
        val isHardware = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && FingerprintManagerCompat.from(context).isHardwareDetected //硬件是否支持指纹
        val hasEnrolled = isHardware && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && FingerprintManagerCompat.from(context).hasEnrolledFingerprints() //是否设置过指纹
        return isHardware && hasEnrolled
    }

    // 是否已存储密钥（secret 和字节数据都存在）
    @JvmStatic
    fun hasStoredKey(scenes: String): Boolean {
        // An unknown scene throws here before any storage lookup.
        val secret = when (scenes) {
            "lock" -> getLockSecret()
            "trade" -> getTradeSecret()
            else -> throw IllegalArgumentException("错误的场景值")
        }
        // Both the secret and the byte blob must be non-empty for a key to count as stored.
        if (secret.isNullOrEmpty()) return false
        val keyBytes = getSceneKeyBytes(scenes)
        return keyBytes?.isNotEmpty() == true
    }

    // 清空密钥、别名、开关
    @JvmStatic
    fun resetScene(scenes: String) {
        // Throws when logged out, so nothing below runs in that case.
        val alias = buildKeyAlias(scenes) //别名
        if (KeyStoreHelper.SingletonHolder.instance.containsKey(alias)) {
            // A failed deletion is only printed, and the stored values are still cleared
            // afterwards.
            try {
                KeyStoreHelper.SingletonHolder.instance?.keyStore?.apply {
                    load(null)
                    deleteEntry(alias) // 清除密钥
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Overwrites the values with an empty array through the normal save paths rather than
        // removing the rows.
        saveSceneSecret(scenes, "".toByteArray()) // 清除该场景的指纹密文
        saveSceneBytes(scenes, "".toByteArray()) // 清空该场景的字节数据
        // For "lock", disabling leaves the gesture switch alone, since that is only changed when
        // the scene is enabled.
        setSceneEnabled(scenes, false) // 设置开关为false
    }

    // 保存指定场景的指纹 secret
    @JvmStatic
    fun saveSceneSecret(scenes: String, bs: ByteArray?) {
        // "lock" is written inline and "trade" is delegated; both use the same keys that
        // getLockSecret and getTradeSecret read.
        when (scenes) {
            "lock" -> {
                val accountId = SkyProcessor.getInstance().accountId
                if (accountId == 0) throw IllegalArgumentException("只有已登录用户可以使用指纹加密")
                val key = "TGF6eHk" + accountId
                val value = Base64.encodeToString(bs, Base64.URL_SAFE) // 编码成base64
                CommDao.getInstance().updateKeyValue(key, value)
            }
            "trade" -> saveTradeSecret(bs)
            else -> throw IllegalArgumentException("错误的场景值")
        }
    }

    // 保存某场景的字节数据
    @JvmStatic
    fun saveSceneBytes(scenes: String, bs: ByteArray?) {
        val accountId = SkyProcessor.getInstance().accountId
        // Silently skips when logged out or when bs is null, whereas saveSceneSecret throws when
        // logged out.
        if (accountId == 0 || bs == null) return
        val base64 = when(scenes){
            "lock" -> "TG9ja0lW"
            "trade" -> "VFJBREVfSVY"
            else -> throw IllegalArgumentException("传入参数错误")
        }
        val key = base64 + accountId
        val value = Base64.encodeToString(bs, Base64.URL_SAFE) // 将字节数组base64编码
        CommDao.getInstance().updateKeyValue(key, value)
    }

    // 保存 trade 场景指纹 secret
    @JvmStatic
    fun saveTradeSecret(bs: ByteArray?) {
        val accountId = SkyProcessor.getInstance().accountId
        if (accountId == 0) throw IllegalArgumentException("只有已登录用户可以使用指纹加密")
        val key = "THp4aW4" + accountId
        // A null bs leaves the stored value unchanged.
        bs?.let { CommDao.getInstance().updateKeyValue(key, Base64.encodeToString(it, Base64.URL_SAFE)) }
    }


    // 设置当前账户，指定场景开关
    @JvmStatic
    fun setSceneEnabled(scenes: String, enabled: Boolean) {
        val accountId = SkyProcessor.getInstance().accountId
        // With no login, nothing is saved.
        if (accountId == 0) return

        if (scenes == "lock"){
            PreferenceStore.getInstance().putBoolean("lockSwitchKey" + accountId, enabled)
            // Turning the lock fingerprint on switches gesture off, and the gesture switch is
            // keyed by AppHelper.currentAccountId rather than the SkyProcessor id.
            if (enabled){
                // 开启锁屏指纹后，关闭手势开关
                val instance = WindApp.getInstance()
                val app = if (instance != null) instance.application else WindApp.sApplication ?: Utils.getApp() // 获取当前应用的上下文
                AppHelper.setGestureOpen(app, false, AppHelper.currentAccountId)
            }
        } else if (scenes == "trade"){
            PreferenceStore.getInstance().putBoolean("tradeSwitchKey" + accountId, enabled)
        } else{
            throw IllegalArgumentException("需要传入正确的场景标识") //不能出现其他场景值
        }
    }
}
