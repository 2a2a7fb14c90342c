package wind.deposit.bussiness.interconnect.unlock

import wind.deposit.Consent
import android.app.Activity
import app.common.util.AppHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import wind.deposit.R

/** Setting a gesture: a first drawing asks for it again; the confirmed pattern is stored for the account and the lock switched on. */
@RunWith(RobolectricTestRunner::class)
class GesturePwdSettingActivityTest {
    @Test
    fun confirmedPatternIsStoredAndTheGestureLockSwitchedOn() {
        Consent.agree()
        val activity = Robolectric.buildActivity(GesturePwdSettingActivity::class.java).setup().get()
        activity.lockListener.onFirstPassword()
        assertEquals(activity.getString(R.string.lock_setting_again), activity.remindText.text.toString())

        activity.lockListener.onPasswordConfirmed("0,1,2,5,8")
        val account = AppHelper.currentAccountId
        assertTrue(AppHelper.isGestureOpen(activity, account))
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }
}
