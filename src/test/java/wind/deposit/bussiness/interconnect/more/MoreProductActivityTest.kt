package wind.deposit.bussiness.interconnect.more

import wind.deposit.Consent
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** More products: the product list page of the web host opens, and a link tapped in it leaves for the browser. */
@RunWith(RobolectricTestRunner::class)
class MoreProductActivityTest {
    @Test
    fun opensTheProductListAndHandsLinksToTheBrowser() {
        Consent.agree()
        val activity = Robolectric.buildActivity(MoreProductActivity::class.java).setup().get()
        val url = shadowOf(activity.webView).lastLoadedUrl
        assertTrue(url, url.endsWith("/examplefund/minisite/#/product/list?sid=CBBF43AF"))

        assertTrue(activity.webViewClient.shouldOverrideUrlLoading(activity.webView, "https://127.0.0.1/p/1"))
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, next.action)
        assertEquals("https://127.0.0.1/p/1", next.dataString)
    }
}
