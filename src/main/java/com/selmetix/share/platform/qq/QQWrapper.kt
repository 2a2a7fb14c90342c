/*
 * Sends link and text shares to the QQ app as plain text, through an ACTION_SEND intent aimed at
 * its package. init must run before any share, because send uses the context it stores. The other
 * share calls fail through the callback.
 */
package com.selmetix.share.platform.qq

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.share.callback.ShareCallback
import app.share.callback.ShareListener
import app.share.callback2.ShareCallback as SharePlatform
import app.share.callback2.ShareTarget
import app.share.model.param.TextParam
import app.share.model.param.WebPageParam
import app.share.params.ShareParams

/**
 * QQ channel: hands texts and links to the QQ app through the system's send intent. Images, files
 * and QQ login are not supported.
 */
class QQWrapper : SharePlatform {
    lateinit var context: Context

    fun init(context: Context, config: ShareParams) {
        this.context = context
    }

    private fun send(text: String, callback: ShareCallback) {
        // FLAG_ACTIVITY_NEW_TASK lets the intent start from a context that is not an Activity.
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.tencent.mobileqq")
            .putExtra(Intent.EXTRA_TEXT, text).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        // Posted is reported as soon as the activity is started, not when QQ confirms the share.
        callback.onPosted()
    }

    override fun onShareSuccess(target: ShareTarget, callback: ShareCallback) {
        // Only a WebPageParam is accepted here; its title and url are joined by a space into one
        // text.
        if (target !is WebPageParam) return callback.onFailed("分享参数类型出错", "分享失败")
        send(target.title + " " + target.url, callback)
    }

    override fun onShareCancel(target: ShareTarget, callback: ShareCallback) {
        // Only a TextParam is accepted here; its text goes out as it is.
        if (target !is TextParam) return callback.onFailed("分享参数类型出错", "分享失败")
        send(target.text, callback)
    }

    override fun onShareStart(target: ShareTarget, callback: ShareCallback) {
        callback.onFailed("不支持的类型分享", "分享失败")
    }

    override fun onShareError(target: ShareTarget, callback: ShareCallback) {
        callback.onFailed("不支持的类型分享", "分享失败")
    }

    override fun onShareResult(data: Bundle?, listener: ShareListener) {
    }
}
