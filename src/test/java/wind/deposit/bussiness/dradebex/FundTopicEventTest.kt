package wind.deposit.bussiness.dradebex

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInData
import standin.StandInServer
import wind.deposit.StartApp
import wind.deposit.bussiness.activities.coupon.activity.CouponActivity
import wind.deposit.bussiness.recommend.activity.WebViewActivity

/** From the start, a page event of type 230 opens the fund topic page on the site's host, the stand-in's. */
@RunWith(RobolectricTestRunner::class)
class FundTopicEventTest {
    @Test
    fun topicEventOpensTheTopicPageOnTheStandInHost() {
        val server = StandInServer(StandInData())
        StartApp.followStart(server.start(0), data = server.data)
        val activity = Robolectric.buildActivity(CouponActivity::class.java).setup().get()

        activity.mShellWebView.delegate.onReceivedWebEvent(mapOf("type" to "230", "link" to "T01", "title" to "Topic"))

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, started.component!!.className)
        assertEquals(server.data.httpBase + "windmoney/commercial/previous/fundtopic/index.html?subjectCode=T01", started.getStringExtra("url"))
        server.stop()
    }
}
