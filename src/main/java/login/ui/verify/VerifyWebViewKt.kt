/*
 * Builds, configures and loads the WebView that shows the verification page. createWebView wraps
 * the context in a MutableContextWrapper so a preloaded view can later be rebound to a dialog's
 * context. loadVerifyUrl picks the address from LoginManager.verifyConfig and SiteManager, then
 * posts a VerifyPageLoader to the UI thread. cachedWebView is the shared slot through which
 * NetworkCheckTask hands a preloaded WebView to VerifyDialogFragment.
 */
package login.ui.verify

import android.annotation.SuppressLint
import android.content.Context
import android.content.MutableContextWrapper
import android.graphics.Bitmap
import android.net.http.SslError
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import app.common.Callback2
import app.global.AppGlobals
import app.login.agreement.LoginManager
import app.login.server.SiteManager
import app.sky2.ServerList
import app.util2.logMessage
import app.util2.logTagged
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ThreadUtils
import com.selmetix.sky.api.SkyInitApi
import java.lang.ref.WeakReference

/**
 * Readers must expect get() to return null once the WebView has been collected, and then fall back
 * to creating a new one.
 */
var cachedWebView: WeakReference<WebView>? = null  // 定义一个全局的弱引用变量

fun createWebView(context: Context): WebView {
    val mw = MutableContextWrapper(context)
    val webView = WebView(mw)
    // Same 285×230 dp size as the placeholder view NetworkCheckTask adds.
    webView.layoutParams = ViewGroup.LayoutParams(
        SizeUtils.dp2px(285f),
        SizeUtils.dp2px(230f)
    )
    configureWebView(webView)

    return webView
}

fun loadVerifyUrl(webView: WebView, callback: Callback2<VerifyToken>?) {
    val verifyInfo = LoginManager.verifyConfig.run {
        val siteManager = SiteManager.instance
        val siteFlag = siteManager.getSiteFlag()

        // loginType 2 uses extraUrl, or a random mobWftWebName server plus the captcha path when
        // extraUrl is empty. Otherwise login type one uses testUrl, and other sites map SH to
        // wxwgqUrl, HK to ipUrl, HK2 to a fixed address and any other flag to wxhxUrl; for example
        // flag "HK" outside those two cases yields ipUrl.
        val addressOfficial = if (SiteManager.loginType == 2) {
            // 拿到滑块网址
            (if (extraUrl.isEmpty()) (ServerList.getInstance().pickRandomAddress(ServerList.mobWftWebName) +
                    "/mobwftweb/M/auth.html#/captcha") else extraUrl)
        } else {
            if (siteManager.isLoginTypeOne()) {
                testUrl
            } else {
                if (siteManager.getSiteFlag() == "SH") {
                    wxwgqUrl
                } else if (siteManager.getSiteFlag() == "HK") {
                    ipUrl
                } else if (siteManager.getSiteFlag() == "HK2") {
                    "https://203.0.113.10/mobwftweb/M/auth.html#/captcha"
                }else {
                    wxhxUrl
                }
            }
        }

        logTagged("loginPage", "滑块 getVerifyUrl=${addressOfficial}")

        val credentials = VerifyInfo()
        credentials.url = addressOfficial
        // region is the site flag only when needsSiteCheck() holds, and an empty string otherwise.
        credentials.region = if (siteManager.needsSiteCheck()) siteFlag else ""

        credentials
    }

    // WebView calls belong on the UI thread, so loading runs through runOnUiThread.
    ThreadUtils.runOnUiThread(VerifyPageLoader(callback, webView, verifyInfo))
}

@SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
fun configureWebView(webView: WebView) {
    // The small fixed-size view shows no overscroll effect and no scroll bars.
    webView.overScrollMode = View.OVER_SCROLL_NEVER
    webView.isVerticalScrollBarEnabled = false
    webView.isHorizontalScrollBarEnabled = false

    val settings = webView.settings
    settings?.let {
        it.defaultTextEncodingName = "UTF-8"
        it.textZoom = 100
        it.domStorageEnabled = true
        // A null user agent counts as empty, and the suffix is appended with no separator: a
        // default agent "X" becomes "Xwft wstock_<appName>_<channel>_<version>".
        val ua = it.userAgentString ?: ""
        val userAgent =
            ua + "wft wstock_" + com.blankj.utilcode.util.AppUtils.getAppName() + "_" + SkyInitApi.config.channel + "_" + SkyInitApi.config.version
        it.userAgentString = userAgent
        it.javaScriptEnabled = true
        it.databaseEnabled = true
        it.blockNetworkImage = false
        it.blockNetworkLoads = false
    }
    // getDir creates the app-private "cache" directory if it does not exist yet.
    val appCachePath = LoginManager.context.getDir("cache", Context.MODE_PRIVATE).path
    settings?.let {
        it.setAppCachePath(appCachePath)
        it.allowFileAccess = true
        it.setAppCacheEnabled(true)
        it.cacheMode = WebSettings.LOAD_DEFAULT
        it.useWideViewPort = true
        // File URLs may not read other files or other origins, and HTTP content is never loaded
        // into an HTTPS page.
        it.allowFileAccessFromFileURLs = false
        it.allowUniversalAccessFromFileURLs = false
        it.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
    }
    // Page console output goes to the login log; returning super's result keeps the default
    // console handling.
    webView.webChromeClient = object : WebChromeClient() {
        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            logMessage("滑块地址 onConsoleMessage consoleMessage = ${consoleMessage?.message()}")
            return super.onConsoleMessage(consoleMessage)
        }
    }
    // The client only adds logging for load, HTTP and SSL errors; page start and finish keep the
    // default behaviour.
    webView.webViewClient = object : WebViewClient() {


        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
            logMessage("滑块地址 onReceivedError error = ${error}")
        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
            logMessage("滑块地址 onReceivedHttpError error = ${errorResponse}")
        }

        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler?,
            error: SslError?
        ) {
            // WebViewClient's default cancels the load on an SSL error, so the log entry records
            // an already rejected request.
            super.onReceivedSslError(view, handler, error)
            logMessage("滑块地址 onReceivedSslError error = ${error}")
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
        }
    }
}
