package wind.deposit.bussiness.interconnect.account.activity

import android.view.View
import app.login.manager.LoginManager
import app.session2.SessionManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInData
import standin.StandInServer
import wind.deposit.R
import wind.deposit.StartApp

/** Password management: with demo's opened account the trade rows lead on; signed out, no account: no unlock setting to change and no gesture to modify. */
@RunWith(RobolectricTestRunner::class)
class PasswordManageActivityTest {
    @Test
    fun theTradeRowsLeadToTheTradePasswordWhileDemosOpenedAccountIsSignedIn() {
        val server = StandInServer(StandInData())
        try {
            StartApp.followStart(server.start(0), data = server.data)
            assertEquals(0, StartApp.signInDemo())
            StartApp.await { SessionManager.getInstance().userInfo?.userAccount }
            val activity = Robolectric.buildActivity(PasswordManageActivity::class.java).setup().get()
            assertEquals(View.VISIBLE, activity.unlockSettingsLayout.visibility)
            assertEquals(activity.getString(R.string.manage_pwd_item_pwd_trade), activity.tradeSettingText.text.toString())
            activity.findViewById<View>(R.id.pwd_manage_layout_modify_trade_pwd).performClick()
            assertEquals(ModifyTradePwdActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

            LoginManager.getInstance().clearLoginState()
            val signedOut = Robolectric.buildActivity(PasswordManageActivity::class.java).setup().get()
            assertEquals(View.GONE, signedOut.unlockSettingsLayout.visibility)
            assertEquals(View.GONE, signedOut.modifyGestureLayout.visibility)
            assertEquals("", signedOut.tradeSettingText.text.toString())
        } finally {
            server.stop()
        }
    }
}
