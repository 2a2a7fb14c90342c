package wind.deposit.bussiness.more

import android.os.Looper
import wind.deposit.Consent
import org.junit.Before
import com.blankj.utilcode.util.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Risk test: the survey opens from the bundled plugin; the back key goes to the page, the page's close leaves. */
@RunWith(RobolectricTestRunner::class)
class Risk2ActivityTest {
    @Before
    fun agreed() = Consent.agree()

    @Test
    fun surveyOpensFromThePluginAndBackGoesToThePage() {
        Utils.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(Risk2Activity::class.java).setup().get()
        val web = shadowOf(activity.webView)
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline && web.lastLoadedUrl?.contains("aboutFund.html") != true) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val url = web.lastLoadedUrl
        assertTrue(url, url.contains("finance521/aboutFund.html#/aboutFund") && url.contains("f=riskstart"))

        activity.onBack()
        assertEquals("javascript:webGoBack()", web.lastLoadedUrl)
        activity.presenter.onUIPopvc()
        assertTrue(activity.isFinishing)
    }
}
