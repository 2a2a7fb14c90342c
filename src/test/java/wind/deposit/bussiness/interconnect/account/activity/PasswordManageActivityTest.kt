package wind.deposit.bussiness.interconnect.account.activity

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.login.manager.LoginManager
import app.session2.SessionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.StandInData
import standin.StandInServer
import wind.deposit.R
import wind.deposit.StartApp
import wind.deposit.bussiness.interconnect.pwd.UnlockTypeSettingActivity

/** Password management: with demo's opened account its four rows show their names and the trade and unlock rows lead on; signed out, no account: no unlock setting to change and no gesture to modify. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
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
            val rows = mapOf(R.id.pwd_manage_layout_modify_login_pwd to "修改登录密码", R.id.pwd_manage_layout_modify_trade_pwd to "修改交易密码",
                R.id.pwd_manager_layout_trade_settings to "交易验证方式", R.id.pwd_manager_layout_unlock_settings to "应用解锁方式")
            for ((id, words) in rows) {
                val row = activity.findViewById<View>(id)
                assertTrue(row.isShown && row.width > 0 && row.height > 0)
                assertTrue(shownText(row).startsWith(words))
            }
            activity.findViewById<View>(R.id.pwd_manage_layout_modify_trade_pwd).performClick()
            assertEquals(ModifyTradePwdActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
            activity.unlockSettingsLayout.performClick()
            assertEquals(UnlockTypeSettingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

            LoginManager.getInstance().clearLoginState()
            val signedOut = Robolectric.buildActivity(PasswordManageActivity::class.java).setup().get()
            assertEquals(View.GONE, signedOut.unlockSettingsLayout.visibility)
            assertEquals(View.GONE, signedOut.modifyGestureLayout.visibility)
            assertEquals("", signedOut.tradeSettingText.text.toString())
        } finally {
            server.stop()
        }
    }

    companion object {
        /** The texts a row shows, in order. */
        fun shownText(v: View): String = when (v) {
            is TextView -> v.text.toString()
            is ViewGroup -> (0 until v.childCount).joinToString("") { shownText(v.getChildAt(it)) }
            else -> ""
        }
    }
}
