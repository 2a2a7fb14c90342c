package com.selmetix.login.ui

import android.content.Intent
import app.bootstrap.WindApp
import app.login.config.LoginSdkInitializer
import app.login.onekey2.ResetPwdStep1Fragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import wind.deposit.FundConfig
import wind.deposit.bussiness.interconnect.login.activity.LoginActivity

/** The login screen opens the page its Intent's fragmentType names. */
@RunWith(RobolectricTestRunner::class)
class LoginPagesTest {
    @Test
    fun fragmentTypeInTheIntentOpensThatPage() {
        val app = RuntimeEnvironment.getApplication()
        WindApp.instance = WindApp(app, FundConfig(app))
        LoginSdkInitializer(app).stop()
        val intent = Intent(app, LoginActivity::class.java).putExtra("fragmentType", 103)

        val activity = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()

        assertTrue(activity.supportFragmentManager.findFragmentByTag("103") is ResetPwdStep1Fragment)
    }
}
