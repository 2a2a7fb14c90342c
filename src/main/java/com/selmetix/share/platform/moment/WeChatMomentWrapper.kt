/*
 * Sends content to the WeChat timeline scene through the WeChat open SDK. initialize must run
 * first: it stores the context and, only when the config carries an appId, publishes that appId to
 * ShareKeys and creates and registers the IWXAPI that sendRequest later uses. Web page and bitmap
 * shares build their request on an IO thread behind a loading dialog, then return to the UI thread
 * to dismiss the dialog and send. Text shares build the request inline. Each send goes through
 * sendRequest, which parks the SDK call and the listener in WechatShareCallbackActivity's static
 * fields and starts that activity.
 */
package com.selmetix.share.platform.moment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.share.callback.ShareCallback
import app.share.callback.ShareListener
import app.share.params.ShareKeys
import app.share.params.ShareParams
import lib.share.core.message.builder.wechat.BitmapMessageBuilder
import lib.share.core.message.builder.wechat.WebPageMessageBuilder
import app.loading.LoadingDialog2
import app.loading.LoadingDismissTask
import app.share.model.param.BitmapShareParams
import app.share.model.param.TextParam
import app.share.model.param.WebPageParam
import app.share.callback2.ShareCallback as SharePlatform
import app.share.callback2.ShareTarget
import app.share2.FunctionTask
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ThreadUtils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.selmetix.share.platform.wechat.WechatShareCallbackActivity
import java.lang.ref.WeakReference

class WeChatMomentWrapper : SharePlatform {

    /**
     * Stays uninitialized when initialize found no appId, so the Runnable built in sendRequest
     * would throw when it reads api.
     */
    lateinit var api: IWXAPI
    lateinit var context: Context

    fun initialize(context: Context, config: ShareParams) {
        this.context = context
        // A non-null value that is not a String makes this cast throw ClassCastException. A
        // missing key just skips setup.
        val appId = config["appId"] as String?
        if (appId != null) {
            // WeChatEventHandlerActivity reads this shared value when it creates its own IWXAPI.
            ShareKeys.appId = appId
            api = WXAPIFactory.createWXAPI(context, appId, true)
            api.registerApp(appId)
        }
    }

    override fun onShareSuccess(params: ShareTarget, callback: ShareCallback) {
        // Any other parameter type is reported as failed before a dialog is shown, so there is
        // nothing to dismiss.
        if (params !is WebPageParam) {
            callback.onFailed("分享参数类型出错", "分享失败")
            return
        }
        LoadingDialog2.Launcher.show(ActivityUtils.getTopActivity())
        ThreadUtils.executeByIo(FunctionTask {
            var request: SendMessageToWX.Req? = null
            try {
                // A builder result of another type becomes null through as?, the same as a thrown
                // exception, so both cases reach onFailed below.
                request = WebPageMessageBuilder().build(params, SendMessageToWX.Req.WXSceneTimeline) as? SendMessageToWX.Req
            } catch (e: Exception) {
                e.printStackTrace()
            }
            ThreadUtils.runOnUiThread {
                ThreadUtils.runOnUiThread(LoadingDismissTask)
                // Copies the captured var into a val so Kotlin can smart-cast it to non-null.
                val req = request
                if (req != null) {
                    sendRequest(req, callback)
                    // Runs right after the activity is launched, so it only means the request was
                    // handed off, not that WeChat accepted it.
                    callback.onPosted()
                } else {
                    callback.onFailed("", "分享失败")
                }
            }
        })
    }

    override fun onShareCancel(params: ShareTarget, callback: ShareCallback) {
        if (params !is TextParam) {
            callback.onFailed("分享参数类型出错", "分享失败")
            return
        }
        val text = params.text
        val textObject = WXTextObject()
        textObject.text = text
        val msg = WXMediaMessage()
        msg.mediaObject = textObject
        msg.description = text

        msg.mediaTagName = "text"
        val textRequest = SendMessageToWX.Req()
        // The current time in milliseconds makes each transaction distinct, e.g. "text1234" at
        // millisecond 1234. Two sends in the same millisecond would repeat it.
        textRequest.transaction =
            "text" + System.currentTimeMillis()
        textRequest.message = msg
        textRequest.scene = SendMessageToWX.Req.WXSceneTimeline
        sendRequest(textRequest, callback)
        callback.onPosted()
    }

    override fun onShareError(params: ShareTarget, callback: ShareCallback) {
        // Reports failure for every parameter without checking its type.
        callback.onFailed("不支持的类型分享", "分享失败")
    }

    override fun onShareStart(params: ShareTarget, callback: ShareCallback) {
        // Same flow as the web-page path. Only the accepted parameter type and the builder differ.
        if (params !is BitmapShareParams) {
            callback.onFailed("分享参数类型出错", "分享失败")
            return
        }
        LoadingDialog2.Launcher.show(ActivityUtils.getTopActivity())
        ThreadUtils.executeByIo(FunctionTask {
            var request: SendMessageToWX.Req? = null
            try {
                request = BitmapMessageBuilder().build(params, SendMessageToWX.Req.WXSceneTimeline) as? SendMessageToWX.Req
            } catch (e: Exception) {
                e.printStackTrace()
            }
            ThreadUtils.runOnUiThread {
                ThreadUtils.runOnUiThread(LoadingDismissTask)
                val req = request
                if (req != null) {
                    sendRequest(req, callback)
                    callback.onPosted()
                } else {
                    callback.onFailed("", "分享失败")
                }
            }
        })
    }

    override fun onShareResult(resultData: Bundle?, listener: ShareListener) {
    }

    fun sendRequest(request: SendMessageToWX.Req, listener: ShareCallback) {
        // Stores the SDK call as a Runnable instead of calling api.sendReq here. The listener is
        // wrapped in a WeakReference so the static field does not keep it alive. Both fields are
        // set before the activity starts.
        WechatShareCallbackActivity.pendingAction = Runnable { api.sendReq(request) }
        WechatShareCallbackActivity.pendingListener = WeakReference(listener)
        val launch = Intent(context, WechatShareCallbackActivity::class.java)
        // Needed because context may not be an Activity, and starting an activity from a
        // non-Activity context requires a new task.
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(launch)
    }
}
