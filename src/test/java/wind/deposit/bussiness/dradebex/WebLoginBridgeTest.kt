package wind.deposit.bussiness.dradebex

import wind.deposit.Consent
import android.app.Activity
import app.session2.SessionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import wind.deposit.bussiness.activities.coupon.activity.CouponActivity
import wind.deposit.bussiness.interconnect.login.activity.LoginActivity

/** A page asks the bridge to log in: the login screen opens for the web request, and a login given up is reported back to the page's callback. */
@RunWith(RobolectricTestRunner::class)
class WebLoginBridgeTest {
    @Test
    fun pageLoginOpensTheLoginScreenAndACancelReachesThePage() {
        Consent.agree()
        SessionManager.getInstance().userInfo = null
        val activity = Robolectric.buildActivity(CouponActivity::class.java).setup().get()
        val delegate = activity.mShellWebView.delegate as WebDelegate

        delegate.onWebToLogin("onLogin")
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(LoginActivity::class.java.name, started.intent.component!!.className)
        assertEquals(WebDelegate.RESULT_WEB_LOGIN, started.requestCode)

        activity.onActivityResult(WebDelegate.RESULT_WEB_LOGIN, Activity.RESULT_CANCELED, null)
        val url = shadowOf(activity.mShellWebView).lastLoadedUrl
        assertTrue(url, url.startsWith("javascript:onLogin"))
    }
}
