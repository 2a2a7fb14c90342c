package wind.deposit.bussiness.interconnect.account.activity

import wind.deposit.Consent
import app.session2.SessionManager
import app.support.PasswordMaskMethod
import app.verify.VerifyCodeDialog
import app.verify.WebJsBridge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.StandInData
import standin.StandInServer
import wind.deposit.StartApp
import wind.deposit.StartApp.Companion.await
import wind.deposit.bussiness.interconnect.model.UserInfo
import java.net.URL

/** Changing the trade password: both fields start masked, the new one takes digits only, and "forgot" opens password recovery; demo, signed in after the app's start, changes it and resets it with the SMS code. */
@RunWith(RobolectricTestRunner::class)
class ModifyTradePwdActivityTest {
    private val server = StandInServer(StandInData())

    @Test
    fun maskedDigitFieldsAndForgotLink() {
        Consent.agree()
        val activity = Robolectric.buildActivity(ModifyTradePwdActivity::class.java).setup().get()
        assertTrue(activity.oldPwdEdit.transformationMethod is PasswordMaskMethod)
        assertTrue(activity.newPwdEdit.transformationMethod is PasswordMaskMethod)

        activity.newPwdEdit.setText("12ab")
        assertEquals("", activity.newPwdEdit.text.toString())
        activity.newPwdEdit.setText("147258")
        assertEquals("147258", activity.newPwdEdit.text.toString())
        activity.newPwdEdit.setText("1472583")
        assertEquals("147258", activity.newPwdEdit.text.toString())

        activity.forgotPwdLink.performClick()
        assertEquals(FindTradePwdActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun theRecoveredPasswordTakesSixDigitsAtMost() {
        Consent.agree()
        SessionManager.getInstance().userInfo = UserInfo()
        val activity = Robolectric.buildActivity(FindTradePwdActivity::class.java).setup().get()
        activity.newPwdEdit.setText("1472583")
        SessionManager.getInstance().userInfo = null
        assertEquals("147258", activity.newPwdEdit.text.toString())
    }

    @Test
    fun theCaptchaDialogClosesWhenItsScreenIsRecreated() {
        Consent.agree()
        SessionManager.getInstance().userInfo = UserInfo()
        val screen = Robolectric.buildActivity(FindTradePwdActivity::class.java).setup()
        screen.get().cardNumberEdit.setText("11010519491231002X")
        screen.get().autoCodeTimer.button.performClick()
        assertNotNull(await { screen.get().supportFragmentManager.findFragmentByTag("VerifyCodeDialog") })
        screen.recreate()
        SessionManager.getInstance().userInfo = null
        assertNull(screen.get().supportFragmentManager.findFragmentByTag("VerifyCodeDialog"))
    }

    @Test
    fun demoChangesTheTradePasswordAndTheScreenCloses() = signedInDemo { demo ->
        val activity = Robolectric.buildActivity(ModifyTradePwdActivity::class.java).setup().get()
        activity.oldPwdEdit.setText("147258")
        activity.newPwdEdit.setText("258369")
        activity.submitButton.performClick()
        await { activity.takeIf { it.isFinishing } }
        assertEquals("密码修改成功！", ShadowToast.getTextOfLatestToast())
        assertEquals("258369", demo.tradePassword)
    }

    /** Demo's own certificate number passes the screen's check, the captcha dialog passes, the SMS code goes to the account, and the new password replaces the old one. */
    @Test
    fun demoResetsAForgottenTradePasswordWithTheSmsCode() = signedInDemo { demo ->
        val modify = Robolectric.buildActivity(ModifyTradePwdActivity::class.java).setup().get()
        modify.forgotPwdLink.performClick()
        val find = Robolectric.buildActivity(FindTradePwdActivity::class.java, shadowOf(modify).nextStartedActivity).setup().get()
        find.cardNumberEdit.setText(demo.certificateNo)
        // 获取验证码 opens the captcha dialog; its page passes and hands the token to the dialog's bridge.
        find.autoCodeTimer.button.performClick()
        val captcha = await { find.supportFragmentManager.findFragmentByTag("VerifyCodeDialog") as VerifyCodeDialog? }
        // The page the dialog loads is served with a token the stand-in issued; its tap hands that token to the bridge.
        val page = URL(shadowOf(captcha.webView).lastLoadedUrl).readText()
        val token = Regex("wdobject\\.onMachineCheckPass\\('([^']+)'\\)").find(page)!!.groupValues[1]
        (shadowOf(captcha.webView).getJavascriptInterface("wdobject") as WebJsBridge).onMachineCheckPass(token)
        find.autoCodeEdit.setText(await { server.data.smsCodes[demo.userId] })
        find.newPwdEdit.setText("258369")
        find.submitButton.performClick()
        await { find.takeIf { it.isFinishing } }
        assertEquals("258369", demo.tradePassword)
    }

    /** Runs [job] with demo signed in after the app's own start, against the stand-in. */
    private fun signedInDemo(job: (StandInData.User) -> Unit) {
        try {
            StartApp.followStart(server.start(0), data = server.data)
            assertEquals(0, StartApp.signInDemo())
            await { SessionManager.getInstance().userInfo?.userAccount }
            job(server.data.usersByName["demo"]!!)
        } finally {
            server.stop()
        }
    }
}
