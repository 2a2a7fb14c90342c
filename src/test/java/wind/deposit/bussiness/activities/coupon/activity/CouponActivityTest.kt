package wind.deposit.bussiness.activities.coupon.activity

import org.junit.Assert.assertTrue
import wind.deposit.Consent
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** My coupons: the screen opens the coupon page of the web host, with the site parameter the app's WebView adds. */
@RunWith(RobolectricTestRunner::class)
class CouponActivityTest {
    @Before
    fun agreed() = Consent.agree()

    @Test
    fun opensTheCouponPage() {
        val activity = Robolectric.buildActivity(CouponActivity::class.java).create().start().get() // onResume would tell the page "viewDidShow" over the loaded url
        val url = shadowOf(activity.mShellWebView).lastLoadedUrl
        assertTrue(url, url.contains("/GuessWeb/Page/Coupon/mycoupon.html?site="))
    }
}
