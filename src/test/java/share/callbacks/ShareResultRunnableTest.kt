package share.callbacks

import android.app.Activity
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import wind.deposit.bussiness.dradebex.share.ShareHelper

/** The page learns a share's outcome through its own function: 1 for success, 0 otherwise. */
@RunWith(RobolectricTestRunner::class)
class ShareResultRunnableTest {

    @Test
    fun shareOutcomeCallsThePageFunction() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val webView = WebView(activity)
        val helper = ShareHelper(activity, webView)

        ShareSuccessRunnable(helper, "onShared").run()
        assertEquals("javascript:onShared(1)", shadowOf(webView).lastLoadedUrl)
        ShareErrorRunnable(helper, "onShared").run()
        assertEquals("javascript:onShared(0)", shadowOf(webView).lastLoadedUrl)
        ShareSuccessRunnable(helper, "onShared").run()
        ShareCancelRunnable(helper, "onShared").run()
        assertEquals("javascript:onShared(0)", shadowOf(webView).lastLoadedUrl)
    }
}
