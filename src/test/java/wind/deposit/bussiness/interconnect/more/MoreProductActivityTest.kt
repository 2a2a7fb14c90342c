package wind.deposit.bussiness.interconnect.more

import standin.StandInData
import standin.StandInServer
import wind.deposit.StartApp
import wind.deposit.bussiness.activities.coupon.activity.CouponActivity
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URL

/** More products: from the start, a page's event 192 for an app not installed opens the product list of the web host (the stand-in's), which lists its funds; a link tapped in it leaves for the browser. */
@RunWith(RobolectricTestRunner::class)
class MoreProductActivityTest {
    @Test
    fun opensTheProductListAndHandsLinksToTheBrowser() {
        val server = StandInServer(StandInData())
        StartApp.followStart(server.start(0), data = server.data)
        val page = Robolectric.buildActivity(CouponActivity::class.java).setup().get()
        page.mShellWebView.delegate.onReceivedWebEvent(mapOf("type" to "192", "title" to "Other App", "link" to "otherapp", "ExtraInfo" to "open"))
        val activity = Robolectric.buildActivity(MoreProductActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        val url = shadowOf(activity.webView).lastLoadedUrl
        assertEquals(server.data.httpBase + "examplefund/minisite/#/product/list?sid=CBBF43AF", url)
        // The list as the web view fetches it (a 404 throws): every fund of the stand-in with its code and nav.
        val list = URL(url).readText()
        for (fund in listOf("Growth Fund A 000001.OF 1.2345", "Bond Fund B 000002.OF 1.0520", "Closed Fund C 000003.OF 0.9876")) assertTrue(list, list.contains(fund))
        server.stop()

        assertTrue(activity.webViewClient.shouldOverrideUrlLoading(activity.webView, "https://127.0.0.1/p/1"))
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, next.action)
        assertEquals("https://127.0.0.1/p/1", next.dataString)
    }
}
