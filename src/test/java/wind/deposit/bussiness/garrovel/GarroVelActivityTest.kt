package wind.deposit.bussiness.garrovel

import android.os.Looper
import wind.deposit.Consent
import org.junit.Before
import com.blankj.utilcode.util.Utils
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Fund search: the screen opens the bundled plugin's search page. */
@RunWith(RobolectricTestRunner::class)
class GarroVelActivityTest {
    @Before
    fun agreed() = Consent.agree()

    @Test
    fun opensThePluginSearchPage() {
        Utils.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(GarroVelActivity::class.java).create().start().get() // onResume would tell the page "viewDidShow" over the loaded url
        val deadline = System.currentTimeMillis() + 10_000
        var url: String? = null
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            url = shadowOf(activity.mShellWebView).lastLoadedUrl
            if (url != null && url.contains("search.html")) break
            Thread.sleep(20)
        }
        assertTrue(url, url!!.startsWith("file://") && url.contains("finance521/search.html"))
    }
}
