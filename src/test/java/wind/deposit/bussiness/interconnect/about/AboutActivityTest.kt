package wind.deposit.bussiness.interconnect.about

import wind.deposit.Consent
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import wind.deposit.R
import wind.deposit.bussiness.more.KnowWindMoneyActivity

/** The About page shows the service hotline and its row opens the dialler with that number; its introduction row opens the introduction screen. */
@RunWith(RobolectricTestRunner::class)
class AboutActivityTest {
    @Test
    fun hotlineRowDialsTheServiceNumber() {
        Consent.agree()
        val activity = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        val number = activity.getString(R.string.call_number)
        assertEquals(number, activity.hotlineItem.infoView.text.toString())

        activity.hotlineItem.parentLayout.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, next.action)
        assertEquals("tel:$number", next.dataString)
    }

    @Test
    fun introductionRowOpensKnowWindMoney() {
        Consent.agree()
        val activity = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        activity.knowWindMoneyItem.parentLayout.performClick()
        assertEquals(KnowWindMoneyActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
