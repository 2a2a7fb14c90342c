package wind.deposit.bussiness.dradebex

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInData
import standin.StandInServer
import wind.deposit.StartApp
import wind.deposit.bussiness.activities.coupon.activity.CouponActivity
import wind.deposit.bussiness.f5.F5Activity
import wind.deposit.bussiness.recommend.activity.WebViewActivity
import java.net.URL

/** From the start, a page event of type 230 opens the fund topic page on the site's host, the stand-in's: the topic's funds, each opening its detail through the page bridge. */
@RunWith(RobolectricTestRunner::class)
class FundTopicEventTest {
    @Test
    fun topicEventOpensTheTopicPageOnTheStandInHost() {
        val server = StandInServer(StandInData())
        StartApp.followStart(server.start(0), data = server.data)
        val activity = Robolectric.buildActivity(CouponActivity::class.java).setup().get()

        activity.mShellWebView.delegate.onReceivedWebEvent(mapOf("type" to "230", "link" to "T002", "title" to "Topic"))

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, started.component!!.className)
        val topic = Robolectric.buildActivity(WebViewActivity::class.java, started).create().start().get() // onResume would tell the page "viewDidShow" over the loaded url
        val url = shadowOf(topic.mShellWebView).lastLoadedUrl
        assertTrue(url, url.startsWith(server.data.httpBase + "windmoney/commercial/previous/fundtopic/index.html?subjectCode=T002&")) // the page's site joins
        // The page as the web view fetches it (a 404 throws): the bond topic's one fund, linked to its detail.
        val page = URL(url).readText()
        assertTrue(page, page.contains("<a href=\"javascript:windshell.gotofunddetailpage('000002.OF')\">Bond Fund B 000002.OF 1.0520</a>"))
        assertFalse(page, page.contains("000001.OF"))
        server.stop()

        (shadowOf(topic.mShellWebView).getJavascriptInterface("windshell") as WebInjectInterface).gotofunddetailpage("000002.OF")
        val detail = shadowOf(topic).nextStartedActivity
        assertEquals(F5Activity::class.java.name, detail.component!!.className)
        assertEquals("000002.OF", detail.getStringExtra("key_wind_code"))
    }
}
