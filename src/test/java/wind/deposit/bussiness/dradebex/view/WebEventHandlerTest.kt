package wind.deposit.bussiness.dradebex.view

import app.session2.SessionManager
import android.widget.ListView
import com.blankj.utilcode.util.SizeUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import wind.deposit.R
import wind.deposit.Consent
import wind.deposit.bussiness.interconnect.about.AboutActivity
import wind.deposit.bussiness.interconnect.login.activity.LoginActivity

/** Main-screen web handler: a page's "buy" while nobody is logged in opens the login screen for the purchase (5811); a page's coupon list. */
@RunWith(RobolectricTestRunner::class)
class WebEventHandlerTest {
    @Test
    fun buyingWhileLoggedOutOpensTheLoginForThePurchase() {
        Consent.agree()
        SessionManager.getInstance().userInfo = null
        val host = Robolectric.buildActivity(AboutActivity::class.java).setup().get()

        WebEventHandler(host).onWebFundBuy("000001.OF", "Growth Fund A")

        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(LoginActivity::class.java.name, started.intent.component!!.className)
        assertEquals(WebEventHandler.RESULT_PURCHASE_LOGIN, started.requestCode)
        assertEquals(false, started.intent.getBooleanExtra("ClearTaskFlag", true))
    }

    @Test
    fun aPageOfThreeCouponsShowsTheListAt150dp() {
        Consent.agree()
        val host = Robolectric.buildActivity(AboutActivity::class.java).setup().get()

        WebEventHandler(host).popCouponList("{\"coupons\":[{},{},{}]}")

        val list = ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.coupon_list)
        assertEquals(3, list.adapter.count)
        assertEquals(SizeUtils.dp2px(150f), list.layoutParams.height)
    }
}
