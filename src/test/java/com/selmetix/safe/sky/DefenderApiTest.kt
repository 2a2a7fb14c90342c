package com.selmetix.safe.sky

import android.content.Intent
import android.widget.CheckBox
import android.widget.TextView
import app.login.onekey2.PasswordLoginFragment
import com.selmetix.sky.SkyProcessor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import standin.StandInData
import standin.StandInServer
import wind.deposit.Consent
import wind.deposit.R
import wind.deposit.bussiness.interconnect.login.activity.LoginActivity

/** The anti-hook module, started with the app's safety initializer, follows the Sky logins. */
@RunWith(RobolectricTestRunner::class)
class DefenderApiTest {
    @Test
    fun aLoginHandsTheNewSessionTokenToTheDefender() {
        val server = StandInServer(StandInData())
        System.setProperty("sky.server", "127.0.0.1:${server.start(0)}")
        try {
            Consent.agree()
            val defender = DefenderApi.InstanceHolder.instance
            val app = RuntimeEnvironment.getApplication()
            val intent = Intent(app, LoginActivity::class.java).putExtra("fragmentType", 5)
            val activity = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
            val page = activity.supportFragmentManager.findFragmentByTag("5") as PasswordLoginFragment
            activity.findViewById<CheckBox>(R.id.login_agreement_item_checkbox).isChecked = true
            page.accountPwdViewHelper.accountInput.setText("demo")
            page.accountPwdViewHelper.pwdInput.setText("demo123")
            activity.findViewById<TextView>(R.id.login_action).performClick()
            for (i in 0 until 100) {
                ShadowLooper.idleMainLooper()
                if (defender.lastSessionToken != 0) break
                Thread.sleep(100)
            }
            val token = SkyProcessor.getInstance().sessionToken
            assertNotEquals(0, token)
            assertEquals(token, defender.lastSessionToken)
            // No native library and no key: the native side is never started.
            assertFalse(defender.initialized)
        } finally {
            System.clearProperty("sky.server")
            server.stop()
        }
    }
}
