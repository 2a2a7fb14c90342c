package wind.deposit.bussiness.interconnect.more

import standin.StandInData
import standin.StandInServer
import wind.deposit.StartApp
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** More products: from the start, the product list page of the web host (the stand-in's) opens, and a link tapped in it leaves for the browser. */
@RunWith(RobolectricTestRunner::class)
class MoreProductActivityTest {
    @Test
    fun opensTheProductListAndHandsLinksToTheBrowser() {
        val server = StandInServer(StandInData())
        StartApp.followStart(server.start(0), data = server.data)
        val activity = Robolectric.buildActivity(MoreProductActivity::class.java).setup().get()
        assertEquals(server.data.httpBase + "examplefund/minisite/#/product/list?sid=CBBF43AF", shadowOf(activity.webView).lastLoadedUrl)
        server.stop()

        assertTrue(activity.webViewClient.shouldOverrideUrlLoading(activity.webView, "https://127.0.0.1/p/1"))
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, next.action)
        assertEquals("https://127.0.0.1/p/1", next.dataString)
    }
}
