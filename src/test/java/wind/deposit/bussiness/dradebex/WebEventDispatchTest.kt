package wind.deposit.bussiness.dradebex

import wind.deposit.Consent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import wind.deposit.bussiness.activities.coupon.activity.CouponActivity
import wind.deposit.bussiness.f5.F5Activity

/** A page event of type 1 opens the native fund detail for the fund code it carries. */
@RunWith(RobolectricTestRunner::class)
class WebEventDispatchTest {
    @Test
    fun fundEventOpensTheFundDetail() {
        Consent.agree()
        val activity = Robolectric.buildActivity(CouponActivity::class.java).setup().get()
        val delegate = activity.mShellWebView.delegate

        delegate.onReceivedWebEvent(mapOf("type" to "1", "link" to "000001.OF", "title" to "Growth Fund A"))

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(F5Activity::class.java.name, started.component!!.className)
        assertEquals("000001.OF", started.getStringExtra("key_wind_code"))
    }
}
