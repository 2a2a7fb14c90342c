package wind.deposit.bussiness.interconnect.account.activity

import wind.deposit.Consent
import app.support.PasswordMaskMethod
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Changing the trade password: both fields start masked, the new one takes digits only, and "forgot" opens password recovery. */
@RunWith(RobolectricTestRunner::class)
class ModifyTradePwdActivityTest {
    @Test
    fun maskedDigitFieldsAndForgotLink() {
        Consent.agree()
        val activity = Robolectric.buildActivity(ModifyTradePwdActivity::class.java).setup().get()
        assertTrue(activity.oldPwdEdit.transformationMethod is PasswordMaskMethod)
        assertTrue(activity.newPwdEdit.transformationMethod is PasswordMaskMethod)

        activity.newPwdEdit.setText("12ab")
        assertEquals("", activity.newPwdEdit.text.toString())
        activity.newPwdEdit.setText("147258")
        assertEquals("147258", activity.newPwdEdit.text.toString())

        activity.forgotPwdLink.performClick()
        assertEquals(FindTradePwdActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
