package app.alert

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.selmetix.util.globalalertmanager.CardAlertView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import wind.deposit.R

@RunWith(RobolectricTestRunner::class)
class GlobalAlertManagerTest {
    @Test
    fun aMessageShowsOnTheResumedScreensCardUntilClosed() {
        GlobalAlertManager.toString()
        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        val activity = screen.get()
        val card = activity.window.decorView.findViewById<CardAlertView>(R.id.card_alert_layout)
        assertEquals(View.GONE, card.visibility)

        val now = System.currentTimeMillis()
        GlobalAlertManager.showMessage("Fund 000001 purchase confirmed", now, now + 5000)

        assertEquals(View.VISIBLE, card.visibility)
        assertEquals("Fund 000001 purchase confirmed", card.findViewById<TextView>(R.id.alert_tv_message).text.toString())
        card.findViewById<View>(R.id.iv_future_close_msg).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, card.visibility)
        screen.pause().stop().destroy()
    }
}
