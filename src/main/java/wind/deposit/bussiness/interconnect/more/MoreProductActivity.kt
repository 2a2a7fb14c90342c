/*
 * Shows a full-screen WebView with a product list page loaded from a randomly picked web host.
 * onCreate builds the WebView with JavaScript on and makes it the whole content view, so onResume
 * can use the lateinit webView. The client set in onResume does three things: it decides SSL
 * errors by login type, sends every link the page opens to an external VIEW intent, and turns an
 * unhandled Escape release into a Back press on the current activity.
 */
package wind.deposit.bussiness.interconnect.more

import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.view.KeyEvent
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout

import base.RootWindActivity

import com.blankj.utilcode.util.ToastUtils
import com.selmetix.init.component.BaseApplication

import app.sky2.ServerList
import app.login.server.SiteManager

import upload.DebugConfig

import wind.deposit.BaseFundActivity
import wind.deposit.R

class MoreProductActivity : BaseFundActivity() {

    lateinit var webView: WebView

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideNavigationBar(false)
        navigationBar.setTitle(getString(R.string.more_wind_product))
        webView = WebView(this)
        webView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        webView.settings.javaScriptEnabled = true
        setContentView(webView)
    }

    public override fun onResume() {
        super.onResume()

        // A host is picked again on every resume, so returning to the screen can reload the page
        // from a different address.
        val address = ServerList.getInstance().pickRandomAddress(ServerList.webHost)
        if (DebugConfig.debugEnabled) {
            ToastUtils.showShort("url : $address")
        }
        webView.loadUrl("$address" + "/examplefund/minisite/#/product/list?sid=CBBF43AF")
        // The client is set after loadUrl is called and is set again on each resume, using the
        // same field instance each time.
        webView.webViewClient = webViewClient
    }

    @JvmField
    var webViewClient: WebViewClient = object : WebViewClient() {

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {

            // login types 0 and 4 keep the default SSL error handling, all others cancel
            when (SiteManager.loginType) {
                0, 4 -> {
                    super.onReceivedSslError(view, handler, error)
                }
                else -> {
                    handler?.cancel()
                }
            }
        }

        override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
            val intent = Intent()
            intent.setAction("android.intent.action.VIEW")
            val contentUrl = Uri.parse(url)//url为你要链接的地址
            intent.data = contentUrl
            startActivity(intent)
            // Returning true stops the WebView from loading the URL itself, so links never
            // navigate inside this page.
            return true
        }


        override fun onUnhandledKeyEvent(view: WebView?, event: KeyEvent?) {
            if (event!!.action == KeyEvent.ACTION_UP) {
                // Only the release of Escape is acted on. The Back key event is built and
                // dispatched on the UI thread to whatever activity the application reports as
                // current, and the event still goes on to the default handling below.
                if (event.keyCode == KeyEvent.KEYCODE_ESCAPE) {
                    (BaseApplication.getInstance().currentActivity as RootWindActivity).runOnUiThread {
                        (BaseApplication.getInstance().currentActivity as RootWindActivity).dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
                    }
                }
            }
            super.onUnhandledKeyEvent(view, event)
        }
    }
}
