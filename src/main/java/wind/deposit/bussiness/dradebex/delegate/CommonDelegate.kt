/*
 * Exposes native features to a page shown in a WebView: each public method is tagged with a
 * JSBridge action name and covers trade-password keyboards, fingerprint checks, WeChat binding,
 * key-value state and an avatar review request. Results go back by loading a
 * "javascript:callback(arg)" URL into the same WebView, with the callback name taken from the
 * request params. Every password flow passes the typed password through encryptTradePwd, using the
 * extra-info JSON the page supplied. UI flows resolve the host activity on each call and do
 * nothing when none is usable. saveState and enableFingerprintForTrade share
 * TradePasswordInputFragment.confirmedPassword, so the "tradePwdValid" key must be saved before
 * fingerprint payment is enabled.
 */
package wind.deposit.bussiness.dradebex.delegate

import android.app.Activity
import android.content.MutableContextWrapper
import android.os.Build
import android.util.Base64
import android.webkit.WebView

import androidx.fragment.app.FragmentActivity

import base.BaseActivity

import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.selmetix.share.config.PlatformName
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.api.BaseHandle
import com.selmetix.sky.api.data.AuthData
import net.renvatec.processor.InterfaceFactory

import h.m.s.util.CommonUtil2
import app.util.AppUtils2
import app.common.util.AppHelper
import app.auth.secret.FingerprintDialog
import app.auth.secret.SceneKeyManager
import app.password.TradePasswordInputFragment
import app.session2.SessionManager
import trade.account.status.TradeAccountStatus
import account.profile.ReviewStatusListener
import account.profile.WeChatBindHelper

import wind.deposit.bussiness.interconnect.pwd.model.TradeBusinessModel
import wind.deposit.bussiness.dradebex.constant.ParamsKey
import wind.deposit.bussiness.dradebex.jsintf.JSBridge
import wind.deposit.common.manager.TradePwdKeyboardManager
import wind.deposit.common.photo.model.UserInfoReviewStatusReq
import wind.deposit.common.photo.utils.UserPhotoDao
import wind.deposit.common.photo.utils.UserPhotoDaoImpl
import wind.deposit.jalrevio.bo.ThirdLoginClient

/**
 * Bound to a single WebView, which is both the source of the host context and the target of every
 * JavaScript callback.
 */
class CommonDelegate(
    val web: WebView
) : AnnotationDelegate() {

    /**
     * Resolved again on each access: a FragmentActivity context is used if it is not finishing or
     * destroyed, and a MutableContextWrapper is unwrapped to its BaseActivity if that is not
     * finishing. Otherwise the result is null, and callers then skip their UI.
     */
    private val activity: FragmentActivity?
        get() {
            with(web.context) {
                if (this is FragmentActivity && !isFinishing && !isDestroyed) return this
                if (this is MutableContextWrapper && this.baseContext is Activity
                    && !(this.baseContext as Activity).isFinishing && this.baseContext is BaseActivity
                )
                    return this.baseContext as BaseActivity
                return null
            }
        }

    /**
     * Returns null when extraInfo does not parse or lacks code or params. Callers put that null
     * into the JS call, so the page receives the text 'null'.
     */
    private fun encryptTradePwd(extraInfo: String, pwd: String): String? {
        val tradeBusinessModel =
            CommonUtil2.parseJsonBean(extraInfo, TradeBusinessModel::class.java)
        if (null == tradeBusinessModel || tradeBusinessModel.code.isNullOrEmpty() || tradeBusinessModel.params.isNullOrEmpty()) {
            return null
        }

        // params is a format template, so a template such as {"pwd":"%s"} with password 123456
        // yields {"pwd":"123456"}. That text is Base64-encoded and then encrypted with code as the
        // key. Base64.DEFAULT adds line breaks and a trailing newline, and these become part of
        // the encrypted input.
        val pwdString: String = String.format(tradeBusinessModel.params!!, pwd)
        val base64 = Base64.encodeToString(pwdString.toByteArray(), Base64.DEFAULT)
        return AppUtils2.encrypt(base64, tradeBusinessModel.code)
    }

    /**
     * 前端触发输入密码对话框, 输入的密码加密后返回给前端
     * @param params 参数
     */
    @JSBridge(action = "tradePwdInvalidate")
    fun showTradePwdKeyboard(params: Map<String, String>) {
        // A missing type falls back to 0, but a non-numeric value makes toInt throw
        // NumberFormatException.
        val type = params[ParamsKey.key(0)]?.toInt() ?: 0
        val extraInfo = params[ParamsKey.key(1)] ?: ""
        val callback = params["callback"]
        // Each keystroke is checked through AppHelper.validatePwd. The finished password is
        // encrypted and handed to the page's callback as a quoted string argument.
        val pwdInputListener = object : TradePasswordInputFragment.PasswordInputListener {
            override fun onInputChanged(pwd: String?) {
                AppHelper.validatePwd(this, pwd ?: "")
            }

            override fun onPasswordOutput(pwd: String?) {
                val encryptedPwd = encryptTradePwd(extraInfo, pwd ?: "")
                web.loadUrl("javascript:$callback('$encryptedPwd');")
            }
        }
        // With no usable activity no keyboard appears, and the page never gets a callback.
        activity?.let {
            TradePwdKeyboardManager.showKeyboard(type, it, pwdInputListener)
        }
    }

    @JSBridge(action = "tradePwdInvalidate")
    fun inputTradePwdForInvalidate(params: Map<String, String>) {
        // Reads the same params and runs the same keyboard-and-callback flow as
        // showTradePwdKeyboard.
        val type = params[ParamsKey.key(0)]?.toInt() ?: 0
        val extraInfo = params[ParamsKey.key(1)] ?: ""
        val callback = params["callback"]
        val pwdInputListener = object : TradePasswordInputFragment.PasswordInputListener {
            override fun onInputChanged(pwd: String?) {
                AppHelper.validatePwd(this, pwd ?: "")
            }

            override fun onPasswordOutput(pwd: String?) {
                val encryptedPwd = encryptTradePwd(extraInfo, pwd ?: "")
                web.loadUrl("javascript:$callback('$encryptedPwd');")
            }
        }
        activity?.let {
            TradePwdKeyboardManager.showKeyboard(type, it, pwdInputListener)
        }
    }

    /**
     * 绑定微信
     * @param params
     */
    @JSBridge(action = "bindWx")
    fun bindWx(params: Map<String, String>) {
        // The callback name comes from the "bindWxCallBack" param, not from "callback" as in the
        // password flows.
        val callback = params["bindWxCallBack"]
        AppHelper.trackUserAction("922400040024")
        // Reports the outcome to the page as '1' for a successful bind and '0' for a failed one.
        val callbackListener = object : WeChatBindHelper.WeChatBindCallback {
            override fun onWeChatBindSuccess() {
                web.loadUrl("javascript:$callback('1');");
            }

            override fun onWeChatBindFailure() {
                web.loadUrl("javascript:$callback('0');");
            }
        }

        val bindHelper = WeChatBindHelper(web.context, callbackListener)
        // Login starts only when the WeChat client is reported as installed. Otherwise a toast is
        // shown and the page receives no callback.
        if (ThirdLoginClient.getInstance(bindHelper.context).isAvilible(bindHelper.context, "Wechat")) {
            ThirdLoginClient.getInstance(bindHelper.context)
                .login(PlatformName.WeChat, bindHelper.context, bindHelper.loginListener)
        } else {
            ToastUtils.showShort("请先下载微信")
        }
    }

    /**
     * 查询指纹支付状态
     */
    @JSBridge(action = "queryFpStatus")
    fun isFingerprintEnabled(): Boolean {
        // Fingerprint features need API 23 (M) or later, and older devices report false.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            SceneKeyManager.isFingerprintReady()
        } else false
    }

    /**
     * 查询指纹支付密码
     */
    @JSBridge(action = "queryFpExist")
    fun existFingerprintPwd(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            SceneKeyManager.hasStoredKey("trade")
        } else false
    }

    /**
     * 开通指纹支付密码
     */
    @JSBridge(action = "enableFpForTrade")
    fun enableFingerprintForTrade(
        params: Map<String, String>,
    ) {
        // Reads the password that saveState promoted from pendingPassword when "tradePwdValid" was
        // saved. If nothing was promoted it is empty, and the page is told false.
        val pendingPwd: String = TradePasswordInputFragment.confirmedPassword
        val fpCallback = params[ParamsKey.key(0)]

        // Below API 23, or without an activity, the method returns before any callback, so the
        // page hears nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return

        val ctx = activity ?: return
        // Posts to the UI thread because WebView.loadUrl must run there. The boolean is passed
        // unquoted, so the page receives a JS true or false.
        fun callback(success: Boolean) {

            ThreadUtils.runOnUiThread {
                web.loadUrl(
                    "javascript:$fpCallback($success);"
                )
            }
        }

        if (pendingPwd.isEmpty()) return callback(false)

        // Clears the "trade" scene before the dialog stores the new password under it.
        SceneKeyManager.resetScene("trade")
        FingerprintDialog.showTrade(
            ctx.supportFragmentManager, pendingPwd,
            object : FingerprintDialog.CheckCallback {
                override fun onCheckSuccess(result: String?) = callback(true)
                override fun onCheckAbandon(reason: Int) {
                    // Only abandon reasons 145 and 146 report false; any other reason leaves the
                    // page without a callback.
                    when (reason) {
                        145, 146 -> callback(false)
                    }
                }
            }
        )
    }

    /**
     * 指纹支付认证
     * @param params
     */
    @JSBridge(action = "tradFpInvalidate")
    fun tradeInvalidateByFingerprint(
        params: Map<String, String>,
    ) {
        // The first param is passed to encryptTradePwd as its extra-info JSON. Fingerprint success
        // is reported to fpCallback and the keyboard fallback to kbCallback.
        val tempPwd = params[ParamsKey.key(0)] ?: ""
        val fpCallback = params[ParamsKey.key(1)]
        val kbCallback = params[ParamsKey.key(2)]

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return

        val ctx = activity ?: return
        val callback = object : FingerprintDialog.CheckCallback {

            /**
             * 验证成功
             * @param result: 交易密码, 可能为 null
             */
            override fun onCheckSuccess(result: String?) {
                // A null result sends nothing to the page.
                if (result == null) return
                val encryptedPwd = encryptTradePwd(tempPwd, result)
                web.loadUrl("javascript:$fpCallback('$encryptedPwd');")
            }

            /**
             * 放弃指纹验证: 改为拉起交易密码键盘
             *
             * @param reason: 放弃类型
             */
            override fun onCheckAbandon(reason: Int) {
                // Any abandon reason opens keyboard type 0, whatever type the page used elsewhere,
                // and the encrypted password goes to kbCallback.
                TradePwdKeyboardManager.showKeyboard(0, ctx, object : TradePasswordInputFragment.PasswordInputListener {
                    override fun onInputChanged(pwd: String?) {
                        AppHelper.validatePwd(this, pwd ?: "")
                    }

                    override fun onPasswordOutput(pwd: String?) {
                        val encryptedPwd = encryptTradePwd(tempPwd, pwd ?: "")
                        web.loadUrl("javascript:$kbCallback('$encryptedPwd');")
                    }
                })
            }
        }

        // Passes the stored trade secret, or an empty string when none is stored. The dialog's
        // check result then drives the callback object above.
        FingerprintDialog.newInstance(ctx.supportFragmentManager,
            2, "trade",
                SceneKeyManager.getTradeSecret() ?: "", callback)
    }

    /**
     * 查询交易走普通流程还是指纹支付
     */
    @JSBridge(action = "queryTradeType")
    fun queryTradeType(): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only trade level 24 maps to 1 (fingerprint payment); every other level, and any
            // device below API 23, maps to 0.
            val level: Int = TradeAccountStatus.getTradeLevel()
            //1-已开启指纹支付，0-普通交易
            if (level == 24) {
                return 1
            }
            0
        } else 0
    }

    @JSBridge(action = "input_trade_pwd_for_update")
    fun inputTradePwdForUpdate(params: Map<String, String>) {
        // Same param layout and callback flow as the invalidate actions, but the keyboard is
        // opened in update mode.
        val type = params[ParamsKey.key(0)]?.toInt() ?: 0
        val extraInfo = params[ParamsKey.key(1)] ?: ""
        val callback = params["callback"]
        val pwdInputListener = object : TradePasswordInputFragment.PasswordInputListener {
            override fun onInputChanged(pwd: String?) {
                AppHelper.validatePwd(this, pwd ?: "")
            }

            override fun onPasswordOutput(pwd: String?) {
                val encryptedPwd = encryptTradePwd(extraInfo, pwd ?: "")
                web.loadUrl("javascript:$callback('$encryptedPwd');")
            }
        }
        activity?.let { ctx ->
            TradePwdKeyboardManager.showKeyboardForUpdate(type, ctx, pwdInputListener)
        }
    }

    /**
     * 唤起密码键盘界面
     * @param params 参数
     */
    @JSBridge(action = "setupTradePwd")
    fun setupTradePwd(params: Map<String, String>) {
        // Takes extra info from the first param rather than the second and has no keyboard type,
        // since setup mode takes none.
        val extraInfo = params[ParamsKey.key(0)] ?: ""
        val callback = params["callback"]
        val pwdInputListener = object : TradePasswordInputFragment.PasswordInputListener {
            override fun onInputChanged(pwd: String?) {
                AppHelper.validatePwd(this, pwd ?: "")
            }

            override fun onPasswordOutput(pwd: String?) {
                val encryptedPwd = encryptTradePwd(extraInfo, pwd ?: "")
                web.loadUrl("javascript:$callback('$encryptedPwd');")
            }
        }
        activity?.let { ctx ->
            TradePwdKeyboardManager.showKeyboardForSetup(ctx, pwdInputListener)
        }
    }

    /**
     * android保存信息接口
     */
    @JSBridge(action = "saveState")
    fun saveState(params: Map<String, String>) {
        val key = params[ParamsKey.key(0)]
        val value = params[ParamsKey.key(1)]
        val sessionManager = SessionManager.getInstance()
        // Values go into the "file_appinfo" preferences file under the given key, or under "" when
        // no key is sent.
        val sPUtils = SPUtils.getInstance("file_appinfo")
        sPUtils.put(key ?: "", value)
        // This comparison is null-safe. Saving this key, whatever its value, copies
        // pendingPassword into confirmedPassword, which enableFingerprintForTrade later reads.
        if ("tradePwdValid".equals(key)) {
            TradePasswordInputFragment.confirmedPassword =
                    TradePasswordInputFragment.pendingPassword
        }
    }

    /**
     * 获取保存的状态接口
     */
    @JSBridge(action = "getSavedState")
    fun getSavedState(params: Map<String, String>): String{
        val sessionManager = SessionManager.getInstance()
        val key = params[ParamsKey.key(0)]
        val sPUtils = SPUtils.getInstance("file_appinfo")

        // Returns "" when the key is absent or was never saved.
        return sPUtils.getString(key ?: "", "")
    }

    /**
     * 用户头像上传
     */
    @JSBridge(action = "uploadAvatar")
    fun uploadAvatar() {
        val reviewListener = ReviewStatusListener(12, web.context)
        // The !! throws when SkyProcessor holds no auth data, so this action only works after
        // authentication.
        val skyAuthData: AuthData = SkyProcessor.SingletonHolder.instance.authData!!
        val jsonObject = JSONObject()
        // Queries the first page of 20 review records with ReviewStatus 0 for this account. The
        // same command id is set on the request and passed to the send call.
        jsonObject["AccountID"] = skyAuthData.UserID.toString() + ""
        jsonObject["ReviewStatus"] = 0
        jsonObject["PageNumber"] = 1
        jsonObject["PageSize"] = 20
        val reviewStatusReq = UserInfoReviewStatusReq()
        reviewStatusReq.commandId = "0047"
        reviewStatusReq.jsonInput = jsonObject.toJSONString()
        // Gets the UserPhotoDao through InterfaceFactory with a fresh BaseHandle. The response is
        // handled by the ReviewStatusListener, and nothing is returned to the page.
        val userPhotoDao: UserPhotoDao = InterfaceFactory.getInterface(
            UserPhotoDao::class.java, UserPhotoDaoImpl::class.java, BaseHandle()
        )

        userPhotoDao.sendReviewStatusRequest(reviewStatusReq, reviewListener, "0047")

    }

}
