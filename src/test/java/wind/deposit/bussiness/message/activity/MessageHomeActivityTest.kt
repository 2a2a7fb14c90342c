package wind.deposit.bussiness.message.activity

import android.widget.TextView
import wind.deposit.Consent
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import wind.deposit.R

/** Message centre: its title bar's "subscribe" entry opens the notification subscription settings. */
@RunWith(RobolectricTestRunner::class)
class MessageHomeActivityTest {
    @Before
    fun agreed() = Consent.agree()

    @Test
    fun subscribeEntryOpensTheSubscriptionSettings() {
        val activity = Robolectric.buildActivity(MessageHomeActivity::class.java).setup().get()
        val entry = activity.findViewById<TextView>(R.id.textView_option)
        assertEquals(activity.getString(R.string.subscribe), entry.text.toString())
        entry.performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(SubscribeSettingActivity::class.java.name, started.intent.component!!.className)
        assertEquals(145, started.requestCode)
    }

    /** Signed out, the message centre's first load asks for nothing, and its spinner stops. */
    @Test
    fun signedOutLoadStopsTheSpinner() {
        val activity = Robolectric.buildActivity(MessageHomeActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertFalse(activity.pullListView.isRefreshing)
    }
}
