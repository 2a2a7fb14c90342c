/*
 * Shows the coupon web page inside a PresenterWebView and ties the page's progress, title and
 * history to this screen's progress bar, navigation bar and back handling. onCreate builds the
 * page address: a random host from ServerList when one is available, otherwise the selected or
 * saved site from SiteConfig, with the coupon page path joined on. WebDelegate and the
 * IWebProgressListener callbacks report back here, so onProgressUpdate, onPageFinished and
 * setPageTitle are driven by the web view. A back or escape press first closes the custom
 * keyboard, then steps back in web history, and only then falls through to the base activity.
 */
package wind.deposit.bussiness.activities.coupon.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import com.blankj.utilcode.util.ToastUtils
import app.common.util.AppHelper
import app.common.strings.ExceptionReporter
import app.site.SiteConfig
import app.sky2.ServerList
import ui.keyboard.UIKeyBoard
import upload.DebugConfig
import wind.deposit.R
import wind.deposit.bussiness.recommend.webshell.listener.IWebProgressListener
import wind.deposit.bussiness.dradebex.PresenterWebView
import wind.deposit.bussiness.dradebex.WebDelegate
import wind.deposit.bussiness.dradebex.view.BaseWebActivity

/**
 * 优惠券wapView界面
 */
class CouponActivity : BaseWebActivity() , IWebProgressListener {
    /**
     * Assigned in onCreate before this activity is registered as the progress listener, so
     * progress callbacks find it initialized.
     */
    lateinit var progressBar: ProgressBar

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only key-down of back or escape is intercepted; key-up and every other key reach super
        // unchanged.
        if (KeyEvent.KEYCODE_BACK == event.keyCode || KeyEvent.KEYCODE_ESCAPE == event.keyCode) {
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (UIKeyBoard.getKeyBoard().isShownKeyBorad) {
                    UIKeyBoard.getKeyBoard().closeMyKeyBoard()
                    // Returning false without calling super means this press only closes the
                    // keyboard and does not also leave the page or screen.
                    return false
                } else {
                    if (goBackInWebView()) {
                        return true
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * 网页可以后退时后退一页并返回 true
     */
    fun goBackInWebView(): Boolean {
        // Yields true only when the web view has history; the navigation bar is switched via
        // setDefaultHome(true, true) before going back.
        if (mShellWebView != null && mShellWebView.canGoBack()) {
            if (navigationBar != null) {
                navigationBar.setDefaultHome(true, true)
            }
            mShellWebView.goBack()
            return true
        }
        return false
    }

    /**
     * Follows the same order as the back key: web history first, base behaviour only when there is
     * nothing to go back to.
     */
    override fun onBack() {
        if (!goBackInWebView()) {
            super.onBack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.web_view_screen)
        navigationBar.setTitle(getString(R.string.coupon))
        progressBar=findViewById(R.id.pro_web)
        mShellWebView = findViewById<PresenterWebView>(R.id.comm_web)
        mShellWebView.setShellDelegate(WebDelegate(this, this))
        mShellWebView.setWebProgressListener(this)
        // A null address becomes "", so the isEmpty check below picks the SiteConfig fallback: the
        // current site if one is selected, else the saved site.
        var url: String = ServerList.getInstance().pickRandomAddress(ServerList.webHost) ?: ""
        if (DebugConfig.debugEnabled) ToastUtils.showShort("url : $url")
        if (TextUtils.isEmpty(url)) url = if (SiteConfig.hasSelectedSite()) {
            SiteConfig.buildCurrentUrl(false)
        } else {
            SiteConfig.buildUrl(false, SiteConfig.readSavedSite())
        }
        // The result of joining the base address with the coupon page path is the address that is
        // loaded.
        url = ExceptionReporter.concat(url, "/GuessWeb/Page/Coupon/mycoupon.html")
        mShellWebView.loadUrl(url)
        AppHelper.trackUserAction("922601800005")
    }

    override fun onExit() {
        super.onExit()
        finish()
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        progressBar.visibility=View.GONE
    }

    /**
     * Each update shows the bar again, so a page that reports progress after onPageFinished hid it
     * becomes visible once more.
     */
    override fun onProgressUpdate(progress:Int) {
        progressBar.visibility=View.VISIBLE
        progressBar.progress=progress
    }

    /**
     * 用网页标题设置导航栏标题
     */
    override fun setPageTitle(pageTitle: String?) {
        // The title is applied later through post, and a null or empty title leaves the current
        // one, initially the coupon string.
        post(object :Runnable{
            override fun run() {
                if (navigationBar!=null&&!TextUtils.isEmpty(pageTitle)){
                    navigationBar.setTitle(pageTitle)
                }
            }
        })
    }
}
