/*
 * Adapts the Weibo SDK to the app's share-platform interface. initialize must run first, because
 * it fills the lateinit authInfo and context that sendMessage reads. Bitmap and web-page shares
 * show a loading dialog, build the message on an IO thread, then dismiss the dialog on the UI
 * thread and either send the message or report failure. Text shares are built inline. Sending
 * hands work to WeiboCallbackActivity through its static fields: a factory that registers the app
 * and shares, plus a weak reference to the callback.
 */
package com.selmetix.share.platform.weibo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.share.callback.ShareCallback
import app.share.callback.ShareListener
import app.share.model.param.BitmapShareParams
import app.share.model.param.TextParam
import app.share.model.param.WebPageParam
import app.loading.LoadingDialog2
import app.loading.LoadingDismissTask
import app.social.share.message.weibo.builder.ImageMessageBuilder
import app.social.share.message.weibo.builder.WebPageMessageBuilder
import app.share.params.ShareParams
import app.share.callback2.ShareCallback as SharePlatform
import app.share.callback2.ShareTarget
import app.share2.FunctionTask
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ThreadUtils
import com.sina.weibo.sdk.api.TextObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.openapi.WBAPIFactory
import java.lang.ref.WeakReference

class WeiboWrapper : SharePlatform {

    lateinit var authInfo : AuthInfo
    lateinit var context : Context
    /**
     * Passed as the second argument to shareMessage; read from the config key shareClientOnly, and
     * false when that value is absent or not a Boolean.
     */
    var shareClientOnly = false


    override fun onShareStart(params: ShareTarget, callback: ShareCallback) {
        if (params !is BitmapShareParams) {
            callback.onFailed("分享参数类型出错", "分享失败")
            return
        }

        LoadingDialog2.Launcher.show(ActivityUtils.getTopActivity())
        ThreadUtils.executeByIo(FunctionTask {
            // Stays null if the builder throws or returns a non-WeiboMultiMessage, which leads to
            // the failure branch.
            var multiMessage : WeiboMultiMessage? = null
            try {
                multiMessage = ImageMessageBuilder().build(params) as? WeiboMultiMessage
            } catch (e: Exception) {
                e.printStackTrace()
            }
            ThreadUtils.runOnUiThread {
                ThreadUtils.runOnUiThread(LoadingDismissTask)
                if (multiMessage != null) {
                    sendMessage(multiMessage, callback)
                    // Fires as soon as the callback activity is launched, before Weibo reports any
                    // result.
                    callback.onPosted()
                } else {
                    callback.onFailed("", "分享失败")
                }
            }
        })
    }

    override fun onShareResult(data: Bundle?, callback: ShareListener) {
    }

    override fun onShareSuccess(params: ShareTarget, callback: ShareCallback) {
        if (params !is WebPageParam) {
            callback.onFailed("分享参数类型出错", "分享失败")
            return
        }

        LoadingDialog2.Launcher.show(ActivityUtils.getTopActivity())
        ThreadUtils.executeByIo(FunctionTask {
            var multiMessage : WeiboMultiMessage? = null
            try {
                // Unlike the safe cast in the image path, a non-null result of another type throws
                // ClassCastException here; the catch turns that into a null message.
                multiMessage = WebPageMessageBuilder().build(params) as WeiboMultiMessage?
            } catch (e: Exception) {
                e.printStackTrace()
            }
            ThreadUtils.runOnUiThread {
                ThreadUtils.runOnUiThread(LoadingDismissTask)
                if (multiMessage != null) {
                    sendMessage(multiMessage, callback)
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

        val param = params as TextParam
        val message = WeiboMultiMessage()
        val text = TextObject()
        var content = param.text
        // Texts without a link are cut to 140 characters
        if (!content.contains("http") && content.length > 140) {
            // For example, a 200-character text without "http" keeps its first 140 characters,
            // while a 200-character text containing "http" is sent whole.
            content = content.substring(0, 140)
        }
        text.text = content
        message.textObject = text
        sendMessage(message, callback)
        callback.onPosted()
    }

    override fun onShareError(params: ShareTarget, callback: ShareCallback) {
        callback.onFailed("不支持的类型分享", "分享失败")
    }

    fun initialize(context: Context, config : ShareParams) {
        // Missing or non-String values fall back to an empty string, so AuthInfo is always built.
        val appKey = config.get("appKey") as? String ?: ""
        val directUrl = config.get("directUrl") as? String ?: ""
        val scope = config.get("scope") as? String ?: ""
        authInfo = AuthInfo(context, appKey, directUrl, scope)

        this.context = context

        shareClientOnly = config.get("shareClientOnly") as? Boolean ?: false
    }

    fun sendMessage(message : WeiboMultiMessage, cb : ShareCallback) {
        // Replaces any pending factory. The activity runs it in onCreate, where createWBAPI's
        // result is asserted non-null and the share starts right after registration.
        WeiboCallbackActivity.apiFactory = {
            val wbApi = WBAPIFactory.createWBAPI(it)!!
            wbApi.registerApp(it, authInfo)
            wbApi.shareMessage(message, shareClientOnly)
            wbApi
        }
        WeiboCallbackActivity.listenerRef = WeakReference(cb)

        context.startActivity(Intent(context, WeiboCallbackActivity::class.java).apply {
            // Lets the start succeed when context is not an Activity, for example the application
            // context.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
    }

}
