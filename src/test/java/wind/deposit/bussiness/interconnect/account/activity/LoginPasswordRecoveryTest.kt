package wind.deposit.bussiness.interconnect.account.activity

import android.view.View
import app.bootstrap.WindApp
import app.login.config.LoginSdkInitializer
import app.login.server.SiteManager
import app.site.SiteConfig
import app.support.PreferenceStore
import base.MainUIActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.StandInData
import standin.StandInHttp
import wind.deposit.FundConfig
import wind.deposit.R
import wind.deposit.StartApp.Companion.await
import wind.deposit.bussiness.interconnect.login.activity.LoginActivity

/** Login-password recovery by SMS: reset with a code, and the older "new password by SMS". */
@RunWith(RobolectricTestRunner::class)
class LoginPasswordRecoveryTest {
    private val data = StandInData()
    private val http = StandInHttp(data, 0)

    @Before
    fun site() {
        // Set by the app's start; screens opened without it finish at once.
        MainUIActivity.APP_START_FLAG = 1
        val port = http.start(0)
        val app = RuntimeEnvironment.getApplication()
        WindApp.instance = WindApp(app, FundConfig(app))
        LoginSdkInitializer(app).stop()
        SiteConfig.sites = arrayOf("127.0.0.1:$port", "127.0.0.1:$port")
        PreferenceStore.getInstance().editor.putInt("sky_tag", 1).commit()
        SiteManager.loginType = 1
    }

    @After
    fun stop() = http.stop()

    @Test
    fun resetWithTheSmsCodeSetsTheNewPasswordAndOpensLogin() {
        val find = Robolectric.buildActivity(FindLoginPwdActivity::class.java).setup().get()
        find.phoneInput.setText("138-0000-0001")
        find.submitView.performClick()
        val next = shadowOf(find).nextStartedActivity
        assertEquals("13800000001", next.getStringExtra("Reset_Pwd_Phone"))

        // Opening the reset screen sends the code.
        val reset = Robolectric.buildActivity(ResetPwdActivity::class.java, next).setup().get()
        val code = await { data.phoneCodes["13800000001"] }
        reset.validateCodeInput.setText("000000".takeIf { it != code } ?: "111111")
        reset.passwordInput.setText("newpass1")
        reset.submitButton.performClick()
        assertEquals("验证码错误", await { ShadowToast.getTextOfLatestToast() })

        reset.validateCodeInput.setText(code)
        reset.submitButton.performClick()
        val login = await { shadowOf(reset).nextStartedActivity }
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        assertNotNull(data.login("demo", StandInData.md5("newpass1")))
    }

    @Test
    fun recoverySendsANewPasswordAndHoldsTheNextRequestFor60s() {
        val activity = Robolectric.buildActivity(NextFindLoginPwdActivity::class.java).setup().get()
        activity.phoneEdit.setText("13800000001")
        activity.findViewById<View>(R.id.find_pwd_submit).performClick()
        assertEquals("新的登录密码已通过短信发送，请注意查收", await { ShadowToast.getTextOfLatestToast() })
        assertNotNull(data.login("demo", StandInData.md5(data.phoneCodes["13800000001"]!!)))

        activity.submitPhoneNumber()
        assertEquals("60秒内不能多次找回登陆密码！", ShadowToast.getTextOfLatestToast())
    }
}
