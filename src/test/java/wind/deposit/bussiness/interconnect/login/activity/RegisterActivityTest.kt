package wind.deposit.bussiness.interconnect.login.activity

import android.content.DialogInterface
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
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import standin.StandInData
import standin.StandInHttp
import wind.deposit.FundConfig
import wind.deposit.R
import wind.deposit.StartApp.Companion.await

/** Registration: phone check, SMS code, password; the account then exists on the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class RegisterActivityTest {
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
    fun newPhoneRegistersWithTheSmsCodeAndCanLogIn() {
        val phoneStep = Robolectric.buildActivity(NextRegisterActivity::class.java).setup().get()
        phoneStep.agreeCheckBox.isChecked = true
        // A registered number gets the alert and goes no further.
        phoneStep.phoneEdit.setText("13800000001")
        phoneStep.findViewById<View>(R.id.register_submit).performClick()
        await { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        assertNull(shadowOf(phoneStep).nextStartedActivity)

        phoneStep.phoneEdit.setText("13900000077")
        phoneStep.findViewById<View>(R.id.register_submit).performClick()
        val next = await { shadowOf(phoneStep).nextStartedActivity }
        assertEquals(RegisterActivity::class.java.name, next.component!!.className)

        val form = Robolectric.buildActivity(RegisterActivity::class.java, next).setup().get()
        assertEquals("13900000077", form.phoneEdit.text.toString())
        form.sendCodeButton.performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val code = await { data.phoneCodes["13900000077"] }
        assertEquals(false, form.sendCodeButton.isEnabled)

        form.verifyCodeEdit.setText(code)
        form.passwordEdit.setText("pass77")
        form.recommendCodeEdit.setText("R1")
        form.nextButton.performClick()
        await { if (form.isFinishing) true else null }
        assertNotNull(data.login("13900000077", StandInData.md5("pass77")))
    }
}
