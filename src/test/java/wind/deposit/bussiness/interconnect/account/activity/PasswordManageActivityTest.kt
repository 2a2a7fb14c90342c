package wind.deposit.bussiness.interconnect.account.activity

import wind.deposit.Consent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Password management without an open account: no unlock setting to change and no gesture to modify. */
@RunWith(RobolectricTestRunner::class)
class PasswordManageActivityTest {
    @Test
    fun withoutAccountTheUnlockAndGestureRowsStayHidden() {
        Consent.agree()
        val activity = Robolectric.buildActivity(PasswordManageActivity::class.java).setup().get()
        assertEquals(View.GONE, activity.unlockSettingsLayout.visibility)
        assertEquals(View.GONE, activity.modifyGestureLayout.visibility)
        assertEquals("", activity.tradeSettingText.text.toString())
    }
}
