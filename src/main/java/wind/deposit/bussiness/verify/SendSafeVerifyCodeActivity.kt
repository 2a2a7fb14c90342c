/*
 * Shows a verification page full-screen in a PresenterWebView and returns RESULT_CANCELED when the
 * user backs out or when setup cannot continue. onCreate hides the status bar, turns on JavaScript
 * and DOM storage, and installs SafeVerifyWebClient. It then builds the URL from the checkUrl and
 * appName extras and exposes an ActivityJsBridge under the name given in the jsBridge extra before
 * loading the page. The nested SafeHeaderBridge offers JavaScript-callable methods, one of which
 * returns session headers as a JSON string.
 */
package wind.deposit.bussiness.verify

import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import androidx.fragment.app.FragmentActivity
import app.verify.ActivityJsBridge
import app.verify.SafeVerifyWebClient
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.BarUtils
import com.selmetix.log.log1.LogHelper
import com.selmetix.sky.api.SkyInitApi
import wind.deposit.R
import wind.deposit.bussiness.dradebex.PresenterWebView

/**
 * 未使用，已用登录sdk
 */
@Deprecated("未使用，已用登录sdk")
internal class SendSafeVerifyCodeActivity : FragmentActivity() {

    private var webView: PresenterWebView? = null

    private val tag = "SendSafeVerifyCodeActivity"

    override fun onBackPressed() {
        // The result is set before super finishes the activity, so the caller receives
        // RESULT_CANCELED.
        setResult(RESULT_CANCELED)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarVisibility(this,false)
        setContentView(R.layout.activity_send_safe_verify_code)
        webView = findViewById(R.id.content)
        webView?.overScrollMode = View.OVER_SCROLL_NEVER
        webView?.settings?.domStorageEnabled = true
        webView?.settings?.javaScriptEnabled = true
        webView?.webViewClient = SafeVerifyWebClient(this)
        val intent = intent
        // webView is null when the layout has no view with the content id, so the activity
        // finishes instead of loading a page.
        if (intent == null || webView == null) {
            setResult(RESULT_CANCELED)
            finish()
        } else {
            var url = intent.getStringExtra("checkUrl")
            // A checkUrl extra that is absent or empty falls back to the built-in captcha URL.
            if (url == null || url.isEmpty()) {
                url = "https://verify.example/mobwftweb/M/auth.html#/captcha"
            }
            val appName = intent.getStringExtra("appName")
            if (appName != null) {
                // The name is appended as a path-like suffix, so an appName of "demo" turns the
                // URL into "<url>/appName=demo".
                url += "/appName=$appName"
            }
            var jsBridge = intent.getStringExtra("jsBridge")
            if (jsBridge == null) {
                // The default name is used only when the extra is absent; an empty string from the
                // extra is kept as the bridge name.
                jsBridge = "wdobject"
            }
            webView?.addJavascriptInterface(ActivityJsBridge(this),jsBridge)
            webView!!.loadUrl(url)
        }
    }

    open class SafeHeaderBridge {

        @JavascriptInterface
        fun shellreq(jsondata: String?):String {
            return ""
        }

        @JavascriptInterface
        open fun getHttpsHeaders(url: String): String {
            val headers = JSONObject()
            if (SkyInitApi.shouldAddSession(url)) {
                headers.putAll(SkyInitApi.buildSessionHeaders(url))
                if (url.contains("strategyservice/app")) {
                    headers.remove("windsessionid")
                }
            }
            LogHelper.d("SkySecurity", " ajaxIntercept url = $url, , getHttpsHeaders = ${headers.keys}")
            return headers.toJSONString()
        }
    }
}
