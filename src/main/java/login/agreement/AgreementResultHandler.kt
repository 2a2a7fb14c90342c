/*
 * Wraps a decision callback so that an acceptance is stored before it is passed on. A refusal is
 * only logged and passed on.
 */
package login.agreement

import android.preference.PreferenceManager
import app.login.agreement.LoginManager
import app.util2.logMessage
import app.login.server.SiteManager
import app.support.LiteCache
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

/**
 * wasAlreadyAgreed holds the stored agreed state as it was when the dialog was built.
 */
internal class AgreementResultHandler(
    private val delegate: AgreementDecisionCallback,
    private val wasAlreadyAgreed: Boolean
) : AgreementDecisionCallback {
    override fun onAgree() {
        // Only a first acceptance with SDK updating enabled saves the agreed versions. They go to
        // LiteCache as a JSON array of id, url and version per agreement, under the same key name
        // used in preferences.
        if (!wasAlreadyAgreed) {
            val config = LoginManager.agreementConfig
            if (config.enableSdkUpdateAgreement) {
                val protocols = mutableListOf<AgreementMeta>(
                    config.userAgreementMata,
                    config.userPrivacyMata
                )
                config.disclaimerMata?.let { protocols.add(it) }
                // runCatching swallows serialization or cache errors, so the acceptance still
                // completes.
                runCatching {
                    val arr = JSONArray()
                    protocols.forEach { meta ->
                        val obj = JSONObject()
                        obj["id"] = meta.id
                        obj["url"] = meta.url
                        obj["version"] = meta.version
                        arr.add(obj)
                    }
                    LiteCache.putString(
                        "${SiteManager.loginType}_IS_AGREE_PROTOCOL_KEY",
                        arr.toJSONString()
                    )
                }
            }
            logMessage("隐私协议：用户授权后新协议版本保存至本地")
        }
        AgreementStore.agreedInSession = true
        val context = LoginManager.context
        // The value 2 is the agreed state that AgreementStore.isAgreed checks, and it overwrites a
        // changed value of 1.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putInt("${SiteManager.loginType}_IS_AGREE_PROTOCOL_KEY", 2).apply()
        delegate.onAgree()
    }

    override fun onDisagree() {
        logMessage("隐私协议：用户未授权")
        delegate.onDisagree()
    }
}
