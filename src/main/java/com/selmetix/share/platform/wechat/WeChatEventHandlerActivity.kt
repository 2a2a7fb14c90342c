/*
 * Receives callbacks from the WeChat Open SDK and turns a successful authorization into user
 * profile data delivered to a static ShareListener. onCreate and onNewIntent pass the intent to
 * IWXAPI.handleIntent, which calls back onReq or onResp on this activity. For a successful
 * SendAuth response, onResp formats a first request from the app id, key and returned code and
 * starts it on a RequestThread. AuthResultHandler then chains a second request from openid and
 * access_token and reports the profile, an error or nothing, finishing the activity. The companion
 * authListener must be set before authorization starts, and onDestroy clears it.
 */
package com.selmetix.share.platform.wechat

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import app.share.callback.ShareListener
import app.share.params.ShareKeys
import app.loading.LoadingDialog2
import app.loading.LoadingDismissTask
import app.share.core.task.RequestThread
import com.blankj.utilcode.util.JsonUtils
import com.blankj.utilcode.util.ThreadUtils
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.selmetix.share.config.PlatformName
import java.io.IOException
import java.lang.ref.WeakReference
import util.ConfuseSource

class WeChatEventHandlerActivity : Activity(), IWXAPIEventHandler {

    private lateinit var api: IWXAPI
    /**
     * Holds the activity only weakly, so a result arriving after the activity is gone reaches
     * finishQuietly, which simply returns.
     */
    private val handler = AuthResultHandler(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, ShareKeys.appId, false)
        try {
            val intent = intent
            // If dispatch throws, the activity finishes instead of staying open with no callback
            // to close it.
            api.handleIntent(intent, this)
        } catch (e: Exception) {
            finish()
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the loading dialog in case a request was still running. Nulling the listener
        // makes any later handler result skip its callbacks.
        ThreadUtils.runOnUiThread(LoadingDismissTask)
        authListener = null
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so a later getIntent returns the new one rather than the
        // launch intent.
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
        if (req.type == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
            goToShowMsg(req as ShowMessageFromWX.Req)
        }
        // Finishes after every request, whatever its type.
        finish()
    }

    private fun goToShowMsg(showReq: ShowMessageFromWX.Req) {

    }

    override fun onResp(resp: BaseResp) {
        when (resp.type) {
            // With no listener there is nobody to report to, so the activity just closes without
            // requesting anything.
            ConstantsAPI.COMMAND_SENDAUTH -> if (authListener == null) {
                finish()
            } else {
                val authResp = resp as SendAuth.Resp
                if (authResp.errCode != BaseResp.ErrCode.ERR_OK) {
                    // A user cancel goes to onCancel; any other non-OK code is reported as an
                    // error.
                    if (authResp.errCode != BaseResp.ErrCode.ERR_USER_CANCEL) {
                        authListener?.onError(PlatformName.WeChat, IOException("请求授权结果失败"))
                    } else {
                        authListener?.onCancel(PlatformName.WeChat)
                    }
                    finish()
                    return
                }
                val code = authResp.code
                val template =
                    ConfuseSource.parseUnicode("0xu680xu740xu740xu700xu730xu3a0xu2f0xu2f0xu610xu700xu690xu2e0xu770xu650xu690xu780xu690xu6e0xu2e0xu710xu710xu2e0xu630xu6f0xu6d0xu2f0xu730xu6e0xu730xu2f0xu6f0xu610xu750xu740xu680xu320xu2f0xu610xu630xu630xu650xu730xu730xu5f0xu740xu6f0xu6b0xu650xu6e0xu3f0xu610xu700xu700xu690xu640xu3d0xu250xu730xu260xu730xu650xu630xu720xu650xu740xu3d0xu250xu730xu260xu630xu6f0xu640xu650xu3d0xu250xu730xu260xu670xu720xu610xu6e0xu740xu5f0xu740xu790xu700xu650xu3d0xu610xu750xu740xu680xu6f0xu720xu690xu7a0xu610xu740xu690xu6f0xu6e0xu5f0xu630xu6f0xu640xu65")
                // Fills the template's placeholders in order with the app id, the app key and the
                // code from the response.
                val request = String.format(template, ShareKeys.appId, ShareKeys.appKey, code)
                // Guards the dialog, since showing one on a finishing or destroyed activity would
                // fail.
                if (!isFinishing && !isDestroyed) {
                    LoadingDialog2.Launcher.show(this)
                }
                // The tag 1 corresponds to the handler's case 1.
                RequestThread(handler, request, 1).start()
            }
            else -> finish()
        }
    }

    class AuthResultHandler(activity: WeChatEventHandlerActivity) :
        Handler() {
        val activityWeakReference: WeakReference<WeChatEventHandlerActivity> =
            WeakReference(activity)

        /**
         * Does nothing when the activity is missing, destroyed or finishing; in that case
         * onDestroy handles the dialog.
         */
        fun finishQuietly() {
            val activity = activityWeakReference.get()
            if (activity == null
                || activity.isDestroyed || activity.isFinishing
            ) {
                return
            }
            ThreadUtils.runOnUiThread(LoadingDismissTask)
            activity.finish()
        }

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    // With no data this case returns without finishing, so the activity stays
                    // open.
                    if (msg.data == null) {
                        return
                    }
                    val access = msg.data.getString("result")
                    val openId = JsonUtils.getString(access, "openid", "")
                    val accessToken = JsonUtils.getString(access, "access_token", "")
                    // Both values are needed for the follow-up request, so a missing one ends the
                    // flow with an error.
                    if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(accessToken)) {
                        if (authListener != null) {
                            authListener!!.onError(PlatformName.WeChat, IOException("请求授权结果失败"))
                        }
                        finishQuietly()
                        return
                    }

                    val template =
                        ConfuseSource.parseUnicode("0xu680xu740xu740xu700xu730xu3a0xu2f0xu2f0xu610xu700xu690xu2e0xu770xu650xu690xu780xu690xu6e0xu2e0xu710xu710xu2e0xu630xu6f0xu6d0xu2f0xu730xu6e0xu730xu2f0xu750xu730xu650xu720xu690xu6e0xu660xu6f0xu3f0xu610xu630xu630xu650xu730xu730xu5f0xu740xu6f0xu6b0xu650xu6e0xu3d0xu250xu730xu260xu6f0xu700xu650xu6e0xu690xu640xu3d0xu250xu73")
                    // Fills the second template with the access token first, then the openid.
                    val request = String.format(template, accessToken, openId)
                    // Passes this handler so the reply comes back here under case 4.
                    RequestThread(this, request, 4).start()
                }
                -1 -> {
                    if (authListener != null) {
                        authListener!!.onError(PlatformName.WeChat, IOException("请求授权结果失败"))
                    }
                    finishQuietly()
                }
                4 -> {
                    // Missing data leaves the listener uncalled and the activity open.
                    if (msg.data != null) {
                        val gender = msg.data.getString("result")
                        val unionid = JsonUtils.getString(gender, "unionid", "")
                        var nickname = JsonUtils.getString(gender, "nickname", "")
                        // Re-decode as UTF-8 when the text survives an ISO-8859-1 round trip
                        nickname?.let {
                            // For example, "Ã©" is two chars at or below 0xFF and becomes "é". A
                            // Chinese name fails the round trip and is kept as is, while ASCII
                            // text is unchanged either way.
                            if (String(it.toByteArray(Charsets.ISO_8859_1), Charsets.ISO_8859_1) == it) {
                                nickname = String(it.toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8)
                            }
                        }
                        val headImageUrl = JsonUtils.getString(gender, "headimgurl", "")
                        if (authListener != null) {
                            val map = HashMap<String, Any>()
                            map["unionId"] = unionid
                            map["nickName"] = nickname
                            map["headImgUrl"] = headImageUrl

                            // The listener receives keys unionId, nickName and headImgUrl. Missing
                            // fields are empty strings.
                            authListener!!.onComplete(PlatformName.WeChat, map)
                        }
                        finishQuietly()
                    }
                }
            }
        }
    }
    companion object {

        /**
         * Static and shared by every instance; JvmField exposes it to Java as a plain field.
         */
        @JvmField
        var authListener: ShareListener? = null

    }
}
