package wind.deposit.bussiness.interconnect.unlock

import android.content.Context
import android.os.Looper
import android.widget.TextView
import app.common.util.AppHelper
import base.MainUIActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import wind.deposit.Consent
import wind.deposit.R

/** App-lock unlock by gesture: each wrong gesture counts down the five tries, the fifth locks the account out until it unlocks; the right one opens the app. */
@RunWith(RobolectricTestRunner::class)
class GesturePwdUnLockActivityTest {
    private val startFlag = MainUIActivity.APP_START_FLAG

    @After
    fun restore() {
        MainUIActivity.APP_START_FLAG = startFlag
    }

    private fun lockedOut(context: Context) = context.getSharedPreferences("file_appinfo", Context.MODE_PRIVATE)
        .getBoolean("gesture_unlock_over_times" + AppHelper.buildGestureKeySuffix(AppHelper.currentAccountId), false)

    @Test
    fun wrongGesturesCountDownAndLockOutTheRightOneUnlocks() {
        Consent.agree()
        MainUIActivity.APP_START_FLAG = 1
        val activity = Robolectric.buildActivity(GesturePwdUnLockActivity::class.java).setup().get()
        val remind = activity.findViewById<TextView>(R.id.lock_remind_text)

        repeat(4) { activity.lockListener.onPasswordMismatch() }
        assertEquals(activity.getString(R.string.lock_unlock_error_pwd, 1), remind.text.toString())
        assertFalse(lockedOut(activity))

        activity.lockListener.onPasswordMismatch()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.lock_unlock_try_times_over), remind.text.toString())
        assertTrue(lockedOut(activity))
        assertEquals(1, activity.supportFragmentManager.fragments.size)

        activity.lockListener.onPasswordConfirmed("0,1,2,5,8")
        assertFalse(lockedOut(activity))
        assertTrue(activity.isFinishing)
    }
}
