package wind.deposit.bussiness.interconnect.account.activity

import android.content.DialogInterface
import android.view.View
import app.session2.SessionManager
import base.MainUIActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import wind.deposit.Consent
import wind.deposit.R
import wind.deposit.bussiness.interconnect.model.UserInfo
import wind.deposit.bussiness.interconnect.view.ItemView
import wind.deposit.windtrade.tradeplatform.bo.model.UserAccountInfo

/** The old account home shows the user's masked account and ID, its rows open their editors, and the confirmed logout ends the session and closes it. */
@RunWith(RobolectricTestRunner::class)
class AccountHomeActivityTest {
    @After
    fun clearUser() {
        SessionManager.getInstance().userInfo = null
        MainUIActivity.APP_START_FLAG = 0
    }

    @Test
    fun rowsShowTheUserAndLogoutEndsTheSession() {
        Consent.agree()
        // the app went through its start
        MainUIActivity.APP_START_FLAG = 1
        SessionManager.getInstance().userInfo = UserInfo().apply {
            loginName = "13800000001"
            isAnonymousUser = false
            userAccount = UserAccountInfo().apply { certificateStatus = "1"; certificateNoMask = "1101**********0011" }
        }
        val activity = Robolectric.buildActivity(AccountHomeActivity::class.java).setup().get()
        fun row(id: Int) = activity.findViewById<ItemView>(id)
        assertEquals("138****0001", row(R.id.item_account).infoView.text.toString())
        assertEquals("1101**********0011", row(R.id.user_certificate).infoView.text.toString())
        // a verified identity shows the nickname row; no gesture is set, so its editor row is hidden
        assertEquals(View.VISIBLE, row(R.id.user_nickname).visibility)
        assertEquals(View.GONE, row(R.id.lock_login_pwd).visibility)

        row(R.id.user_nickname).parentLayout.performClick()
        assertEquals(ModifyNickNameActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        assertFalse(activity.isFinishing)
        activity.findViewById<View>(R.id.item_login_out).performClick()
        val dialog = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertNull(SessionManager.getInstance().userInfo)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun middleDigitsAreMaskedWhenTheyAlsoStartTheNumber() {
        Consent.agree()
        MainUIActivity.APP_START_FLAG = 1
        SessionManager.getInstance().userInfo = UserInfo().apply {
            loginName = "13913912345"
            isAnonymousUser = false
            userAccount = UserAccountInfo().apply { certificateStatus = "1"; certificateNoMask = "1101**********0011" }
        }
        val activity = Robolectric.buildActivity(AccountHomeActivity::class.java).setup().get()
        assertEquals("139****2345", activity.findViewById<ItemView>(R.id.item_account).infoView.text.toString())
    }
}
