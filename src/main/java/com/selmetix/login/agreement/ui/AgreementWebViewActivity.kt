/*
 * Shows an agreement page in a WebView inside a themed screen. onCreate applies the theme style
 * before super.onCreate, colours the system bars, and then reads the intent extras.
 * isShowCancelAgree decides whether a styled revoke-and-exit button appears, stock_commom_name
 * sets the title, and stock_commom_url is loaded with JavaScript and DOM storage on and caching
 * off. Without a URL, the screen keeps its title bar and button but loads nothing.
 */
package com.selmetix.login.agreement.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Button
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import app.login.agreement.LoginAgreementHelper
import app.login.agreement.LoginManager
import app.session.AgreementWebChromeClient
import app.session.CancelAgreeClickListener
import login.ui.LoginLanguage
import com.selmetix.login.constant.model.ThemeConfig
import com.selmetix.login.ui.widget.TitleBar
import wind.deposit.R

class AgreementWebViewActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate after setContentView, so calling setTitleText before that throws.
     */
    lateinit var titleBar: TitleBar

    companion object {
        const val DEFAULT_MODE = 0
    }

    /**
     * 设置标题
     * @param title 标题名称
     */
    fun setTitleText(title: String?) {
        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitle(title)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        //设置主题
        val themeHelper = ThemeConfig.Companion
        // Applied before super.onCreate and setContentView, so the layout inflates with this
        // style.
        theme.applyStyle(themeHelper.getThemeResId(), true)
        super.onCreate(savedInstanceState)
        // 设置系统栏颜色
        with(LoginAgreementHelper) { setSystemBarColor(themeHelper.getBgColor()) }
        LoginAgreementHelper.setStatusBarIconDark(this, themeHelper.isWhiteTheme())
        LoginAgreementHelper.setLightStatusBar(this, themeHelper.isWhiteTheme())

        val themeDefaultModel = themeHelper.getTheme(DEFAULT_MODE)
        window.navigationBarColor =
            themeHelper.getResColor(themeDefaultModel.bgColorResId, R.color.login_color_f8)

        setContentView(R.layout.login_agreement_web_view)

        titleBar = findViewById(R.id.titleBar)
        if (LoginManager.commonConfig.isShowLogoWithBackBtn) {
            titleBar.showLeftImg(LoginManager.commonConfig.appLogoIconId, null)
        }

        val cancelAgree = findViewById<Button>(R.id.login_cancel_agree_id)
        // Defaults to false, so callers that leave out the extra get no revoke button.
        val show = intent.getBooleanExtra("isShowCancelAgree", false)
        if (show) {
            // Any language value other than "cn" gets the English label.
            val text = if (LoginLanguage.language == "cn") {
                "撤回同意并退出APP"
            } else {
                "Revoke Privacy Agreement Consent and Exit App"
            }
            cancelAgree.text = text
            cancelAgree.setBackgroundResource(themeHelper.getTheme(DEFAULT_MODE).loginBtnBgDrawableResId)
            val textColor = themeHelper.getResColor(themeHelper.getTheme(DEFAULT_MODE).loginTxtColorResId, R.color.login_white)
            cancelAgree.setTextColor(textColor)
            cancelAgree.textSize = 16f
            cancelAgree.visibility = View.VISIBLE
            cancelAgree.setOnClickListener(CancelAgreeClickListener(this))
        } else {
            cancelAgree.visibility = View.GONE
        }

        val webView = findViewById<WebView>(R.id.login_comm_web_view)
        val progressBar = findViewById<ProgressBar>(R.id.login_comm_progressBar)

        val name = intent.getStringExtra("stock_commom_name")
        val url = intent.getStringExtra("stock_commom_url")

        // Returns before the title is set, so a missing URL also leaves the layout's default
        // title.
        url ?: return
        if (!name.isNullOrEmpty()) {
            setTitleText(name)
        }
        webView.isVerticalScrollBarEnabled = false
        webView.isHorizontalScrollBarEnabled = false
        val settings = webView.settings
        settings.defaultTextEncodingName = "UTF-8"
        settings.domStorageEnabled = true
        settings.javaScriptEnabled = true
        settings.databaseEnabled = true
        settings.blockNetworkImage = false
        settings.blockNetworkLoads = false
        settings.allowFileAccess = true
        // Pages are loaded from the network rather than from the cache on every load.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE // 不缓存
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.textZoom = 100
        settings.savePassword = false
        // The WebView may read file URLs, but scripts on file pages may not reach other files or
        // other origins.
        settings.allowFileAccessFromFileURLs = false
        settings.allowUniversalAccessFromFileURLs = false

        // Created with the title, this activity and the progress bar; nothing else here touches
        // the bar.
        webView.webChromeClient = AgreementWebChromeClient(name, this, progressBar)
        webView.loadUrl(url)
    }
}
