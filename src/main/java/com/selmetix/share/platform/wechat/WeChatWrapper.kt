/*
 * Adapts the share-callback interface to the WeChat Open SDK: each overridden entry point checks
 * the concrete parameter type, builds a SendMessageToWX.Req (or a SendAuth.Req for login) and
 * hands it on for sending. Web-page and bitmap requests are built on an IO thread behind a loading
 * dialog and sent from the UI thread. Text, file and mini-program requests are built on the
 * caller's thread. initialize must run first, because every send reads the lateinit context and
 * api. Requests and listeners reach the helper activities through their static fields, so a new
 * send replaces whatever was pending.
 */
package com.selmetix.share.platform.wechat

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ThreadUtils
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXFileObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import app.share.callback.ShareCallback
import app.share.callback.ShareListener
import app.share.params.ShareKeys
import app.share.params.ShareParams
import app.loading.LoadingDismissTask
import app.loading.LoadingDialog2
import lib.share.core.message.builder.wechat.BitmapMessageBuilder
import lib.share.core.message.builder.wechat.WebPageMessageBuilder
import app.share.model.param.BitmapShareParams
import app.share.model.param.FileShareParams
import app.share.model.param.TextParam
import app.share.model.param.WebPageParam
import app.share.model.param.WeChatMiniProgramParams
import app.share.callback2.ShareCallback as SharePlatform
import app.share.callback2.ShareTarget
import app.share2.FunctionTask
import app.share2.ShareUtils
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL

class WeChatWrapper : SharePlatform {

    override fun onShareSuccess(params: ShareTarget, callback: ShareCallback) {
        // Any other parameter type is rejected before a dialog or thread is started, so the
        // callback gets onFailed synchronously.
        if (params !is WebPageParam) {
            callback.onFailed("分享参数类型出错", "分享失败")
            return
        }
        // The dialog is dismissed on the UI thread in both outcomes below, so every path that
        // shows it also closes it.
        LoadingDialog2.Launcher.show(ActivityUtils.getTopActivity())
        // build the request off the main thread, then send it from the UI thread
        ThreadUtils.executeByIo(FunctionTask {
            val req: SendMessageToWX.Req?
            req = try {
                // A builder result that is not a SendMessageToWX.Req becomes null through as?, and
                // so does any exception; both end in onFailed.
                WebPageMessageBuilder().build(params) as? SendMessageToWX.Req
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                null
            }
            ThreadUtils.runOnUiThread {
                ThreadUtils.runOnUiThread(LoadingDismissTask)
                if (null != req) {
                    sendToWeChat(req, callback)
                    // onPosted fires as soon as the helper activity is launched, not when WeChat
                    // reports back.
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
        val text: String = params.text
        val textObject = WXTextObject()
        textObject.text = text
        val msg = WXMediaMessage()
        msg.mediaObject = textObject
        msg.description = text
        msg.mediaTagName = "text"
        val req = SendMessageToWX.Req()
        // transaction字段用于唯一标识一个请求
        req.transaction = "text" + System.currentTimeMillis()
        req.message = msg
        // WXSceneSession targets a chat; the file and mini-program requests use the same scene,
        // and two requests made in the same millisecond get the same transaction id.
        req.scene = SendMessageToWX.Req.WXSceneSession

        sendToWeChat(req, callback)
        callback.onPosted()
    }

    override fun onShareError(params: ShareTarget, callback: ShareCallback) {
        if (params !is FileShareParams) {
            callback.onFailed("分享参数类型出错", "分享失败")
            return
        }
        // Despite the name, filePath holds the file bytes themselves, and WXFileObject is built
        // from that byte array.
        val filePath: ByteArray = params.imageData
        var req: SendMessageToWX.Req? = null

        // An empty byte array leaves req null, which is reported as onFailed below.
        if (filePath.isNotEmpty()) {
            val fileObj = WXFileObject(filePath)
            val msg = WXMediaMessage()
            msg.mediaObject = fileObj
            msg.title = ""
            msg.description = ""
            var bmp: Bitmap? = null
            // Supplied thumbnail bytes are decoded directly; if decoding fails, bmp is null.
            bmp = if (params.thumbData.isNotEmpty()) {
                BitmapFactory.decodeByteArray(params.thumbData, 0, params.thumbData.size)
            } else {
                try {
                    val url = URL("")
                    val conn =
                        url.openConnection() as HttpURLConnection
                    conn.connectTimeout = 5000
                    conn.readTimeout = 5000
                    conn.requestMethod = "GET"
                    conn.doInput = true
                    conn.connect()
                    val `is` = conn.inputStream
                    val bitmap = BitmapFactory.decodeStream(`is`)
                    `is`.close()
                    bitmap
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    null
                }
            }
            // Any failure to obtain a bitmap leaves thumbData null, so the file is still sent,
            // only without a thumbnail.
            val thumbData: ByteArray? =
                if (null != bmp) ShareUtils.compressDefault(bmp) else null
            msg.thumbData = thumbData
            val req1 = SendMessageToWX.Req()
            req1.transaction = "file" + System.currentTimeMillis()
            req1.message = msg;
            req1.scene = SendMessageToWX.Req.WXSceneSession
            req = req1

        }
        if (null != req ) {
            sendToWeChat(req, callback)
            callback.onPosted()
        } else {
            callback.onFailed("", "分享失败")
        }
    }

    override fun onShareStart(params: ShareTarget, callback: ShareCallback) {
        // Mini-program params are checked before the bitmap type and handled synchronously,
        // without the loading dialog.
        if (params is WeChatMiniProgramParams) {
            shareMiniProgram(params, callback)
            return
        }
        if (params !is BitmapShareParams) {
            callback.onFailed("分享参数类型出错", "分享失败")
            return
        }
        LoadingDialog2.Launcher.show(ActivityUtils.getTopActivity())
        // build the request off the main thread, then send it from the UI thread
        ThreadUtils.executeByIo(FunctionTask {
            val req: SendMessageToWX.Req?
            req = try {
                BitmapMessageBuilder().build(params) as? SendMessageToWX.Req
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                null
            }
            ThreadUtils.runOnUiThread {
                ThreadUtils.runOnUiThread(LoadingDismissTask)
                if (null != req) {
                    sendToWeChat(req, callback)
                    callback.onPosted()
                } else {
                    callback.onFailed("", "分享失败")
                }
            }
        })
    }

    /**
     * Builds and sends a mini-program card on the calling thread, copying the target fields and
     * text straight from params.
     */
    private fun shareMiniProgram(params: WeChatMiniProgramParams, callback: ShareCallback) {
        val program = WXMiniProgramObject()
        program.webpageUrl = params.webpageUrl
        program.userName = params.userName
        program.path = params.path
        program.miniprogramType = params.miniProgramType
        val msg = WXMediaMessage(program)
        msg.title = params.title
        msg.description = params.description
        val thumb = params.thumbBitmap
        if (thumb != null) {
            // Scaling happens only when both target sizes are positive: with thumbWidth 150 and
            // thumbHeight 0 the original bitmap is compressed as it is.
            val scaled = if (params.thumbWidth > 0 && params.thumbHeight > 0)
                Bitmap.createScaledBitmap(thumb, params.thumbWidth, params.thumbHeight, true) else thumb
            msg.thumbData = ShareUtils.compressDefault(scaled)
        }
        val req = SendMessageToWX.Req()
        req.transaction = "miniProgram" + System.currentTimeMillis()
        req.message = msg
        req.scene = SendMessageToWX.Req.WXSceneSession
        sendToWeChat(req, callback)
        callback.onPosted()
    }

    /**
     * Both fields are set by initialize; reading either one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    lateinit var api : IWXAPI

    fun initialize(context: Context, config: ShareParams) {
        this.context = context
        // appSecret is stored only when appId is present, and without appId no api is created, so
        // later sends fail on the uninitialized api.
        val wxId = config["appId"] as String?
        val wxKey = config["appSecret"] as String?
        if (wxId != null) {
            ShareKeys.appId = wxId
            if (wxKey != null) {
                ShareKeys.appKey = wxKey
            }
            // The true flag asks the SDK to check the app signature, and registerApp is called
            // before any request goes out.
            val api: IWXAPI = WXAPIFactory.createWXAPI(context, wxId,true)
            this.api = api
            api.registerApp(wxId)
        }
    }

    /**
     * Starts WeChat login rather than a share: the listener is stored in
     * WeChatEventHandlerActivity.authListener before a user-info scope request with a fixed state
     * value is sent.
     */
    override fun onShareResult(bundle: Bundle?, callback: ShareListener) {
        WeChatEventHandlerActivity.authListener = callback
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "app_wechat"
        api.sendReq(req)
    }

    fun sendToWeChat(req: SendMessageToWX.Req, listener: ShareCallback) {
        // The send is deferred into a Runnable held by WechatShareCallbackActivity instead of
        // calling api.sendReq here; each call overwrites the previous pending action and listener.
        WechatShareCallbackActivity.pendingAction = Runnable { api.sendReq(req) }
        // The listener is held only weakly here, so the caller must keep its own reference for the
        // callback to stay reachable.
        WechatShareCallbackActivity.pendingListener = WeakReference(listener)
        val intent = Intent(context, WechatShareCallbackActivity::class.java)
        // FLAG_ACTIVITY_NEW_TASK is needed because context may be a non-activity context such as
        // the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

}
