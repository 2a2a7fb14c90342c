/*
 * Base activity for the login screens. It builds a login proxy, styles the window, and sends
 * back-key and back-press handling through the fragment in login_frag_container. New intents,
 * startActivityForResult and results are passed to the ActivityLifecycle singleton, which may
 * consume them. mLoginProxy is lateinit and is only assigned in onCreate, so every override that
 * reads hostActivity must run after onCreate.
 */
package com.selmetix.login.ui

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent

import androidx.appcompat.app.AppCompatActivity

import com.selmetix.init.component.ActivityLifecycle
import com.selmetix.log.log1.LogHelper
import com.selmetix.login.constant.model.ThemeConfig

import app.login.agreement.LoginAgreementHelper
import app.login.agreement.LoginManager
import app.login.onekey2.BaseLoginFragment
import app.ui.dialog.Checker2

import wind.deposit.R

open class LoginBaseActivity : AppCompatActivity(), Checker2 {

    /**
     * Always returns true.
     */
    override fun check(): Boolean {
        return true
    }

    lateinit var mLoginProxy: BaseLoginProxy

    /**
     * Default proxy whose two page methods only log; subclasses override this to supply their own
     * proxy.
     */
    open fun getLoginProxy(): BaseLoginProxy {
        return object : BaseLoginProxy() {
            override fun showRegisterPage() {
                LogHelper.print("showLoading")
            }

            override fun showLoginPage() {
                LogHelper.print("hideLoading")
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned first, because onCreate and the later overrides all go through mLoginProxy.
        mLoginProxy = getLoginProxy()
        // 在 super.onCreate 之前应用登录页主题和状态栏样式
        theme.applyStyle(ThemeConfig.getThemeResId(), true)
        with(LoginAgreementHelper) { setSystemBarColor(ThemeConfig.getBgColor()) }
        LoginAgreementHelper.setStatusBarIconDark(this, ThemeConfig.isWhiteTheme())
        LoginAgreementHelper.setLightStatusBar(this, ThemeConfig.isWhiteTheme())
        super.onCreate(savedInstanceState)
        // Setup runs after super.onCreate, so the proxy receives a created activity.
        mLoginProxy.setup(this)
    }

    /**
     * For the back key this always returns true. If the container holds a BaseLoginFragment, or
     * holds no fragment, it calls hostActivity.onBackPressed. If it holds some other fragment
     * type, the let returns non-null Unit, so the run block is skipped and the key is swallowed.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return with(mLoginProxy){
            val isCacheNew = false
            if (keyCode==KeyEvent.KEYCODE_BACK) {
                //点击返回键
                hostActivity.supportFragmentManager.findFragmentById(R.id.login_frag_container)?.let { it ->
                    if (it is BaseLoginFragment) {
                        hostActivity.onBackPressed()
                    }
                }?:run {
                    hostActivity.onBackPressed()
                }
                return true
            }
            // isCacheNew is always false, so every other key goes to the default handling.
            return@with isCacheNew || super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Example: the back stack has 3 entries and the current BaseLoginFragment's page id is
     * supported, so the activity closes. If the page id is unsupported, super pops one level
     * instead.
     */
    override fun onBackPressed() {
        with(mLoginProxy){
            //栈中只有一个页面，或当前页面支持直接退出时，关闭登录页面；否则返回上级
            if (
                hostActivity.supportFragmentManager.backStackEntryCount==1 ||
                hostActivity.supportFragmentManager.findFragmentById(R.id.login_frag_container).let { fr->
                    if (fr is BaseLoginFragment) {
                        LoginManager.loginSupportConfig.isLoginTypeSupported(fr.getPageId())
                    }else{
                        false
                    }
                }
            ) {
                //关闭登录页面
                if (!hostActivity.isFinishing) {
                    // The isFinishing check keeps setResult and finish from running a second time.
                    hostActivity.setResult(RESULT_CANCELED)
                    hostActivity.finish()
                }
                return
            }
            super.onBackPressed()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }


    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val activity = mLoginProxy.hostActivity
        ActivityLifecycle.getInstance().onActivityNewIntent(
            activity,
            intent
        )
    }

    @Deprecated("Deprecated in Java")
    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        val activity = mLoginProxy.hostActivity
        // When ActivityLifecycle reports the request as consumed, the normal start is skipped.
        val consumed = ActivityLifecycle.getInstance().startActivityForResult(
            activity,
            intent,
            requestCode,
            options
        )
        if (consumed) return
        super.startActivityForResult(intent, requestCode, options)
    }

    /**
     * Follows the same pattern: a result consumed by ActivityLifecycle never reaches super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val activity = mLoginProxy.hostActivity
        val consumed = ActivityLifecycle.getInstance().onActivityResult(
            activity,
            requestCode,
            resultCode,
            data
        )
        if (consumed) return
        super.onActivityResult(requestCode, resultCode, data)
    }

}
