/*
 * Exposes these methods to script in a verification page. Android calls @JavascriptInterface
 * methods off the UI thread, so every callback is posted to the UI thread through ThreadUtils.
 * Close, quit and a null check result all report error -1. A passed check writes its result into
 * the shared VerifyToken as code and hands that same token to the callback.
 */
package com.selmetix.login.ui.verify

import android.webkit.JavascriptInterface

import app.common.Callback2
import login.ui.LoginLanguage
import login.ui.verify.VerifyToken
import com.blankj.utilcode.util.ThreadUtils
import base.data.IData
import com.selmetix.login.constant.model.ThemeConfig
import com.selmetix.sky.SkyProcessor

class WebViewJavascriptInterface(
    var callback: Callback2<VerifyToken>?,
    private val verifyCondition: VerifyToken
) : IData {

    @JavascriptInterface
    fun closeWebview() {
        ThreadUtils.runOnUiThread {
            callback?.error(-1, "")
        }
    }

    @JavascriptInterface
    fun onMachineCheckQuit() {
        ThreadUtils.runOnUiThread {
            callback?.error(-1, "")
        }
    }

    // 页面脚本的请求：getsessionid 返回会话标识，getuserinfo 返回空对象
    @JavascriptInterface
    fun shellreq(jsondata: String?): String? {
        // Returns null when jsondata is null or contains neither key. If it contains both keys,
        // "{}" wins because getuserinfo is checked last.
        var result: String? = null
        if (jsondata != null) {
            if (jsondata.contains("getsessionid")) {
                result = SkyProcessor.instance.appKey
            }
            if (jsondata.contains("getuserinfo")) {
                result = "{}"
            }
        }
        return result
    }

    @JavascriptInterface
    fun onMachineCheckPass(result: String?) {
        if (result == null) {
            ThreadUtils.runOnUiThread {
                callback?.error(-1, "")
            }
        } else {
            ThreadUtils.runOnUiThread {

                verifyCondition.code = result
                callback?.call(verifyCondition)
            }
        }
    }

    @JavascriptInterface
    fun getskin(): String? {
        val isWhiteTheme = ThemeConfig.isWhiteTheme()
        return if (isWhiteTheme) "white" else "black"
    }

    @JavascriptInterface
    fun localLanguage(): String? {
        val language = LoginLanguage.language
        // Any value other than exactly "en" is reported as "cn".
        return if (language == "en") "en" else "cn"
    }


}
