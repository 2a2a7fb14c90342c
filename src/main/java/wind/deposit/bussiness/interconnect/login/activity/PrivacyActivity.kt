/*
 * Shows the user agreement or the privacy policy in a WebView. `launch` packs the page type, a
 * language-aware URL from `LoginManager.agreementConfig` and a revoke flag into the Intent.
 * `onCreate` reads them back, picks the title by type and falls back to a `SiteConfig` URL when
 * none came. It then configures the WebView, loads the page and, if asked, shows a revoke control.
 * The shared counter `MainUIActivity.APP_START_FLAG` rises by one in `onCreate` and falls by one
 * in `onDestroy`, so it counts how many of these pages exist.
 */
package wind.deposit.bussiness.interconnect.login.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView

import base.MainUIActivity

import app.bootstrap.WindApp
import app.config.BaseConfig
import app.login.agreement.LoginManager
import app.login.listener.RevokePrivacyClickListener
import app.site.SiteConfig

import wind.deposit.BaseFundActivity
import wind.deposit.R

/**
 * 用户协议与隐私政策网页界面
 */
class PrivacyActivity : BaseFundActivity() {

    companion object {
        val baseUrl = SiteConfig.baseUrl

        @JvmStatic
        fun launch(context: Context, type: String?, displayRevoke: Boolean) {
            val intent = Intent(context, PrivacyActivity::class.java)
            // A type other than "agreement" or "policy", including null, puts no "url" extra.
            // `onCreate` then takes the policy branch and uses `SiteConfig.secretContractUrl`.
            if (TextUtils.equals("agreement", type)) {
                intent.putExtra("url", LoginManager.agreementConfig.userAgreementMata.getUrlWithLang())
            } else if (TextUtils.equals("policy", type)) {
                intent.putExtra("url", LoginManager.agreementConfig.userPrivacyMata.getUrlWithLang())
            }
            intent.putExtra("type", type)
            intent.putExtra("displayRevoke", displayRevoke)
            // Starting an activity from a non-Activity context, such as the Application, requires
            // `FLAG_ACTIVITY_NEW_TASK`, or Android throws.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    var type: String? = null
    /**
     * Replaced in `onCreate` whenever an Intent is present, so this default rarely survives.
     */
    private var url: String? = SiteConfig.contractUrl
    private var title: String? = null
    private var displayRevoke: Boolean = false


    override fun finish() {
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Raised before `super.onCreate` and lowered after `super.onDestroy`, so the counter
        // covers the whole lifetime of this page.
        MainUIActivity.APP_START_FLAG++
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_login)

        val bundle = intent
        if (bundle != null) {
            type = bundle.getStringExtra("type")
            // Null when the extra is absent, which triggers the empty-URL fallbacks below.
            url = bundle.getStringExtra("url")
            // Only the exact "agreement" type gets the agreement title. Every other value,
            // including null, is shown as the policy.
            if ("agreement" == type) {
                title = resources.getString(R.string.privacy_dialog_agreement)
                if (TextUtils.isEmpty(url)) {
                    url = SiteConfig.contractUrl
                }
            } else {
                title = resources.getString(R.string.privacy_dialog_policy)
                if (TextUtils.isEmpty(url)) {
                    url = SiteConfig.secretContractUrl
                }
            }
            // Defaults to false, so the revoke control stays hidden unless the caller asked for
            // it.
            displayRevoke = bundle.getBooleanExtra("displayRevoke", false)
        }
        // 网页
        val webView = findViewById<WebView>(R.id.privacy_webview)!!
        val settings = webView.settings
        settings.defaultTextEncodingName = "UTF-8"
        settings.domStorageEnabled = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.setBuiltInZoomControls(true)
        settings.setSupportZoom(true)
        val originalUserAgent = settings.userAgentString
        val config = WindApp.getInstance().config
        if (config != null) {
            // Appends " wstock_204_<token>_<version>" to the stock agent. For example, token "abc"
            // and version "1.0" give "<original> wstock_204_abc_1.0". The cast throws if the
            // config is not a `BaseConfig`.
            val newUserAgent = (originalUserAgent
                    + " wstock_204_" + config.token + "_" + (config as BaseConfig).version)
            settings.userAgentString = newUserAgent
        }
        settings.javaScriptEnabled = true
        settings.databaseEnabled = true
        settings.domStorageEnabled = true
        settings.blockNetworkImage = false // 可以自动加载图片
        settings.setBlockNetworkLoads(false) // 可以加载数据
        settings.allowFileAccess = true
        // With no cache, every load of the page goes to the network.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        webView.loadUrl(url)
        navigationBar.setTitle(title)
        // 撤回协议
        if (displayRevoke) {
            val privacyTvRevoke = findViewById<View>(R.id.privacy_tv_revoke)!!
            privacyTvRevoke.visibility = View.VISIBLE
            privacyTvRevoke.setOnClickListener(RevokePrivacyClickListener(this))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        MainUIActivity.APP_START_FLAG--
    }

}
