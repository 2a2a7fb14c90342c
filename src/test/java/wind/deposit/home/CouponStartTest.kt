package wind.deposit.home

import android.app.Dialog
import android.view.View
import android.widget.TextView
import app.session2.SessionManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import standin.StandInData
import standin.StandInServer
import wind.deposit.R
import wind.deposit.StartApp

/** From the start, a sign-in loads the app config, whose system control turns the coupon service on (the stand-in has coupons to grant); the main screen then shows the user's coupon. */
@RunWith(RobolectricTestRunner::class)
class CouponStartTest {
    @Test
    fun signInTurnsCouponsOnAndTheMainScreenShowsTheGrantedCoupon() {
        val server = StandInServer(StandInData())
        val port = server.start(0)
        try {
            StartApp.followStart(port, data = server.data)
            // The demo user signs in as the login page does.
            assertEquals(0, StartApp.signInDemo())
            await { SessionManager.getInstance().takeIf { it.isCouponEnabled } }

            // A main screen opened after the sign-in shows the coupon granted to the user and the receive dialog, whose send opens the receive page.
            val screen = Robolectric.buildActivity(IndexActivity::class.java).setup().get()
            val granted = await { shownDialog { it.findViewById<TextView>(R.id.coupon_number) != null } }
            assertEquals("1", granted.findViewById<TextView>(R.id.coupon_number).text.toString())
            val receive = await { shownDialog { it.findViewById<TextView>(R.id.coupon_number) == null && it.findViewById<View>(R.id.coupon_send) != null } }
            receive.findViewById<View>(R.id.coupon_send).performClick()
            assertEquals(SessionManager.getInstance().cachedSessionId, shadowOf(screen).nextStartedActivity.getStringExtra("url"))
        } finally {
            System.clearProperty("sky.server")
            server.stop()
        }
    }

    private fun shownDialog(match: (Dialog) -> Boolean) = ShadowDialog.getShownDialogs().firstOrNull { it.isShowing && match(it) }

    private fun <T> await(get: () -> T?): T {
        val until = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper()
            get()?.let { return it }
            Thread.sleep(50)
        }
        return get()!!
    }
}
