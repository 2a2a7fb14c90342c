package app.password

import android.content.Intent
import android.os.Bundle
import android.util.Base64
import androidx.fragment.app.FragmentActivity
import base.MainUIActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import wind.deposit.Consent
import wind.deposit.bussiness.dradebex.jsintf.WindJsInterface
import wind.deposit.bussiness.recommend.activity.WebViewActivity
import wind.deposit.common.manager.TradePwdKeyboardManager

/** The trade-password sheet of web trades hands the typed text password to its listener on confirm, also when a page asks for a new one. */
@RunWith(RobolectricTestRunner::class)
class TradePasswordInputTest {
    @Test
    fun confirmHandsTheTextPasswordToTheListener() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val sheet = TradePasswordInputFragment()
        sheet.arguments = Bundle().apply { putInt("type", 1) }
        var output: String? = null
        sheet.setListener(object : TradePasswordInputFragment.PasswordInputListener {
            override fun onPasswordOutput(pwd: String?) {
                output = pwd
            }

            override fun onInputChanged(pwd: String?) {
            }
        })
        sheet.show(activity.supportFragmentManager, "tradePassword")
        ShadowLooper.idleMainLooper()

        sheet.wordEdit.setText("abc12345")
        sheet.btnConfirm.performClick()

        assertEquals("abc12345", output)
        assertEquals("abc12345", TradePasswordInputFragment.pendingPassword)
    }

    @Test
    fun confirmWorksWithoutTheSwitchAndForgotLinks() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val sheet = TradePasswordInputFragment()
        sheet.arguments = Bundle().apply { putInt("type", 1); putBoolean("shouldDisplayEt", false) }
        sheet.show(activity.supportFragmentManager, "tradePassword")
        ShadowLooper.idleMainLooper()

        sheet.wordEdit.setText("xyz98765")
        sheet.btnConfirm.performClick()
        assertEquals("xyz98765", TradePasswordInputFragment.pendingPassword)
    }

    @Test
    fun pageAsksForANewTextPasswordAndGetsItOnConfirm() {
        Consent.agree()
        MainUIActivity.APP_START_FLAG = 1
        val app = RuntimeEnvironment.getApplication()
        val page = Robolectric.buildActivity(WebViewActivity::class.java, Intent(app, WebViewActivity::class.java).putExtra("url", "https://h5.example/trade")).setup().get()
        (shadowOf(page.mShellWebView).getJavascriptInterface("windshell") as WindJsInterface)
            .inputTradePwdForUpdate(1, "{\"code\":\"t1\",\"params\":\"pwd=%s\"}", "onPwd")
        ShadowLooper.idleMainLooper()

        val sheet = TradePwdKeyboardManager.keyboard!!
        sheet.wordEdit.setText("abc12345")
        sheet.btnConfirm.performClick()
        val sent = Base64.encodeToString("pwd=abc12345".toByteArray(), Base64.DEFAULT)
        assertEquals("javascript:onPwd('$sent');", shadowOf(page.mShellWebView).lastLoadedUrl)
    }
}
