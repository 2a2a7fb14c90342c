package wind.deposit.bussiness.assets.favorite.view

import android.app.Activity
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import wind.deposit.Consent
import wind.deposit.bussiness.f5.F5Activity
import wind.deposit.bussiness.interconnect.ad.model.AD

/** The favourites page's ad banner: with ads set it shows them, and a tap on a fund ad opens that fund's page. */
@RunWith(RobolectricTestRunner::class)
class AdViewTest {
    @Test
    fun adsShowAndAFundAdOpensTheFund() {
        Consent.agree()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = AdView(activity)
        activity.setContentView(view)
        view.setAds(listOf(
            AD("drawable://1", "{\"type\":84,\"link\":\"000001.OF\",\"title\":\"Growth Fund A\"}"),
            AD("drawable://2", "{\"type\":84,\"link\":\"000002.OF\",\"title\":\"Bond Fund B\"}")))
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, view.visibility)
        assertEquals(View.VISIBLE, view.adLayout.visibility)
        assertEquals(View.GONE, view.findViewById<View>(wind.deposit.R.id.view_noteLogin).visibility)
        assertEquals(2, view.adLayout.pointView.length)

        view.adLayout.viewPager.measure(
            View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        // the banner loops from page 30, the first ad
        assertEquals(30, view.adLayout.viewPager.currentItem)
        view.adLayout.viewPager.getChildAt(0).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(F5Activity::class.java.name, next.component!!.className)
        assertEquals("000001.OF", next.getStringExtra("key_wind_code"))
        assertEquals("Growth Fund A", next.getStringExtra("key_fund_name"))
    }
}
