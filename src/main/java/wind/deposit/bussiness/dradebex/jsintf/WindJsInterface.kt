/*
 * Exposes trade-password, fingerprint, avatar, WeChat binding and saved-state actions to page
 * JavaScript. Each exposed method forwards to the ReactHandler under a fixed action name.
 * Arguments are packed into a map, and null strings are usually replaced by "". Query methods turn
 * the handler's untyped result into a Boolean, Int or String.
 */
package wind.deposit.bussiness.dradebex.jsintf

import android.webkit.JavascriptInterface

import shell.handler.ReactHandler

import wind.deposit.bussiness.dradebex.WebInjectInterface
import wind.deposit.bussiness.dradebex.constant.ParamsKey

class WindJsInterface : WebInjectInterface() {

    /**
     * setShellProxy must run before any bridge call; otherwise the first access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var handler: ReactHandler

    @JavascriptInterface
    fun enableFingerprintForTrade(callback: String?) {
        handler.execute("enableFpForTrade", ParamsKey.map(callback ?: ""))
    }

    @JavascriptInterface
    fun existFingerprintPwd(): Boolean {
        // A null or non-Boolean result from the handler reads as false.
        return handler.execute("queryFpExist") as? Boolean ?: false
    }

    @JavascriptInterface
    fun tradeInvalidateByFingerprint(tradeInfo: String?, fpCallback: String?, pwdCallback: String?) {
        handler.execute("tradFpInvalidate", ParamsKey.map(tradeInfo ?: "", fpCallback ?: "", pwdCallback ?: ""))
    }

    @JavascriptInterface
    fun isFingerprintEnabled(): Boolean {
        return handler.execute("queryFpStatus") as? Boolean ?: false
    }

    @JavascriptInterface
    fun saveState(key: String?, value: String?) {
        // A null key makes the call a no-op and never reaches the handler.
        key ?: return
        handler.execute("saveState", ParamsKey.map(key, value ?: ""))
    }

    fun setShellProxy(handler: ReactHandler) {
        this.handler = handler
    }

    @JavascriptInterface
    fun tradePwdType(): Int {
        // Unlike the Boolean queries, this result is cast directly, with no fallback value.
        return handler.execute("queryTradeType") as Int
    }

    @JavascriptInterface
    fun setupTradePwd(openAccountInfo: String?, callBack: String?) {
        // The account info goes under the positional key from ParamsKey.key(0), while the callback
        // uses the literal key "callback".
        handler.execute("setupTradePwd", hashMapOf(ParamsKey.key(0) to (openAccountInfo ?: ""), "callback" to (callBack ?: "")))
    }

    /**
     * 修改交易密码
     *
     * @param callBack        响应回调名称
     */
    @JavascriptInterface
    fun inputTradePwdForUpdate(type: Int, tradeInfo: String?, callBack: String?) {
        // The Int type is passed as its decimal string, for example 2 becomes "2".
        handler.execute("input_trade_pwd_for_update", hashMapOf(
            ParamsKey.key(0) to type.toString(),
            ParamsKey.key(1) to (tradeInfo ?: ""),
            "callback" to (callBack ?: "")
        ))
    }

    /**
     * 使用交易密码校验
     *
     * @param type     类型
     * @param tradeInfo 交易信息
     * @param callBack 回调
     */
    @JavascriptInterface
    fun tradeInvalidateByPwd(type: Int, tradeInfo: String?, callBack: String?) {
        handler.execute("tradePwdInvalidate", hashMapOf(
            ParamsKey.key(0) to type.toString(),
            ParamsKey.key(1) to (tradeInfo ?: ""),
            "callback" to (callBack ?: "")
        ))
    }

    /**
     * 上传头像
     */
    @JavascriptInterface
    fun uploadAvatar() {
        handler.execute("uploadAvatar")
    }

    @get:JavascriptInterface
    val physiologyAuthType: String
        get() {
            // This always reports "0" and never consults the handler.
            return "0"
        }

    /**
     * 绑定微信
     */
    @JavascriptInterface
    fun bindWx(bindWxCallBack: String?) {
        handler.execute("bindWx", hashMapOf("bindWxCallBack" to (bindWxCallBack ?: "")))
    }

    /**
     * 获取会话状态
     *
     * @param key 要存储的key
     * @return 存储的key对应的value
     */
    @JavascriptInterface
    fun getSavedState(key: String?): String? {
        // A null key returns null without calling the handler, and a non-String result also
        // becomes null.
        key ?: return null
        return handler.execute("getSavedState", ParamsKey.map(key)) as? String
    }

}
