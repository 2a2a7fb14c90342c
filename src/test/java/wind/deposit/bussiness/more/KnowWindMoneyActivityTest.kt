package wind.deposit.bussiness.more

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

/** "Know the fund": the bundled plugin's introduction page opens at its own route. */
@RunWith(RobolectricTestRunner::class)
class KnowWindMoneyActivityTest {
    @Before
    fun agreed() = Consent.agree()

    @Test
    fun opensTheIntroductionPage() {
        Utils.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(KnowWindMoneyActivity::class.java).create().start().get() // onResume would tell the page "viewDidShow" over the loaded url
        val deadline = System.currentTimeMillis() + 10_000
        var url: String? = null
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            url = shadowOf(activity.mShellWebView).lastLoadedUrl
            if (url != null && url.contains("aboutFund.html")) break
            Thread.sleep(20)
        }
        assertTrue(url, url!!.contains("finance521/aboutFund.html#/aboutFund"))
    }
}
