package app.login.onekey2

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import app.login.ui.LoginArgs
import app.session2.SessionManager
import app.support.PreferenceStore
import com.selmetix.sky.SkyProcessor
import common.codec.ByteEncoder
import common.codec.Md5Digest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import standin.StandInData
import standin.StandInServer
import wind.deposit.R
import wind.deposit.StartApp
import wind.deposit.StartApp.Companion.await
import wind.deposit.bussiness.interconnect.login.activity.LoginActivity
import wind.deposit.bussiness.interconnect.login.manage.LoginManagerHelper
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/** From the start, the login page the main screen opens asks for the agreement first, then signs the stand-in account in and the post-login setup fills the session user. */
@RunWith(RobolectricTestRunner::class)
class SignInFromStartTest {
    @Test
    fun passwordSignInFromTheStartFillsTheSessionUser() {
        val server = StandInServer(StandInData())
        try {
            val index = StartApp.followStart(server.start(0), data = server.data)
            LoginManagerHelper.getInstance().launchLogin(index, LoginArgs().apply { fragmentType = 5 })
            val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(index).nextStartedActivity).setup().get()

            // The agreement box unticked: the button only asks for it.
            signIn(login, tick = false)
            ShadowLooper.idleMainLooper()
            assertEquals(login.getString(R.string.login_local_mobile_agreement), ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message).text.toString())
            assertNotEquals(5, PreferenceStore.getInstance().prefs.getInt("_login_last_type_", -1))

            Thread.sleep(3000) // the user ticks the box: the button takes one tap in 3 s (ClickGuard's clock is the wall clock)
            signIn(login)
            val user = await { SessionManager.getInstance().userInfo }
            assertEquals(listOf("demo", 10001, SkyProcessor.getInstance().sessionID), listOf(user.loginName, user.accountID, user.sessionId))
            assertFalse(user.isAnonymousUser)
            // The last login time is this login's date and time (yyyyMMdd, HHmmss) from the auth data.
            assertTrue(user.lastLoginTime, user.lastLoginTime.matches(Regex(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + "\\d{6}")))
            // The password in the form BaseIdNoActivity compares a new trade password with.
            assertEquals(String(ByteEncoder.encode(Md5Digest().getDigest("demo123"))), user.pwd)
            assertTrue(SessionManager.getInstance().inited)
        } finally {
            server.stop()
        }
    }

    companion object {
        /** Ticks the agreement, types the stand-in account and taps the button on the password page. */
        fun signIn(login: Activity, tick: Boolean = true) {
            if (tick) login.findViewById<TextView>(R.id.login_agreement_item_checkbox).performClick()
            login.findViewById<EditText>(R.id.login_pwd_account).setText("demo")
            login.findViewById<EditText>(R.id.login_pwd_pwd).setText("demo123")
            login.findViewById<TextView>(R.id.login_action).performClick()
        }
    }
}
