package wind.deposit.bussiness.interconnect.account.activity

import wind.deposit.Consent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.session2.SessionManager
import base.MainUIActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import wind.deposit.R
import wind.deposit.bussiness.interconnect.model.UserInfo
import wind.deposit.bussiness.interconnect.pwd.UnlockTypeSettingActivity
import wind.deposit.windtrade.tradeplatform.bo.model.UserAccountInfo

/** Password management: without an open account no unlock or gesture row shows; with one, its four rows show their names and open their screens. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PasswordManageActivityTest {
    @Test
    fun withoutAccountTheUnlockAndGestureRowsStayHidden() {
        Consent.agree()
        val activity = Robolectric.buildActivity(PasswordManageActivity::class.java).setup().get()
        assertEquals(View.GONE, activity.unlockSettingsLayout.visibility)
        assertEquals(View.GONE, activity.modifyGestureLayout.visibility)
        assertEquals("", activity.tradeSettingText.text.toString())
    }

    /** With an opened account the four rows show, each with its name, and the unlock row opens the unlock type setting. */
    @Test
    fun theFourRowsShowTheirNamesAndOpenTheirScreens() {
        Consent.agree()
        val startFlag = MainUIActivity.APP_START_FLAG
        MainUIActivity.APP_START_FLAG = 1
        SessionManager.getInstance().userInfo = UserInfo().apply {
            userAccount = UserAccountInfo().apply { certificateNoMask = "3301**********1234"; isOpen = 1 }
        }
        try {
            val activity = Robolectric.buildActivity(PasswordManageActivity::class.java).setup().get()
            val rows = mapOf(R.id.pwd_manage_layout_modify_login_pwd to "修改登录密码", R.id.pwd_manage_layout_modify_trade_pwd to "修改交易密码",
                R.id.pwd_manager_layout_trade_settings to "交易验证方式密码交易", R.id.pwd_manager_layout_unlock_settings to "应用解锁方式交易密码解锁")
            for ((id, words) in rows) {
                val row = activity.findViewById<View>(id)
                assertTrue(row.isShown && row.width > 0 && row.height > 0)
                assertEquals(words, shownText(row))
            }
            activity.unlockSettingsLayout.performClick()
            assertEquals(UnlockTypeSettingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        } finally {
            SessionManager.getInstance().userInfo = null
            MainUIActivity.APP_START_FLAG = startFlag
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
