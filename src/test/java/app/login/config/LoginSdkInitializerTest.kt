package app.login.config

import app.bootstrap.WindApp
import app.login.agreement.LoginManager
import app.support.PreferenceStore
import login.ui.config.WebUrlConfig
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import wind.deposit.FundConfig
import wind.deposit.bussiness.interconnect.login.manage.LoginManagerHelper

/** The login module's init connects the login pages' navigator and captcha pages and marks the install. */
@RunWith(RobolectricTestRunner::class)
class LoginSdkInitializerTest {
    @Test
    fun initConnectsNavigatorAndCaptchaAndMarksTheInstall() {
        val app = RuntimeEnvironment.getApplication()
        WindApp.instance = WindApp(app, FundConfig(app))
        LoginSdkInitializer(app).stop()

        assertTrue(LoginManager.isInit)
        assertTrue(LoginManager.loginCallback is LoginManagerHelper.LoginFlowCallback)
        assertTrue(LoginManager.verifyConfig.testUrl != WebUrlConfig().testUrl)
        assertTrue(PreferenceStore.getInstance().prefs.contains("FIRST_INSTALL_KEY"))
    }
}
