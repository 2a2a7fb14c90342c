package wind.deposit.bussiness.assets.assets.activity

import android.content.Intent
import wind.deposit.Consent
import org.junit.Before
import android.os.Looper
import com.blankj.utilcode.util.Utils
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** One day's income: the bundled plugin's win/loss page opens for the day it was given. */
@RunWith(RobolectricTestRunner::class)
class UserIncomeDetailActivityTest {
    @Before
    fun agreed() = Consent.agree()

    @Test
    fun opensTheWinLossPageOfTheGivenDay() {
        Utils.init(RuntimeEnvironment.getApplication())
        val intent = Intent(RuntimeEnvironment.getApplication(), UserIncomeDetailActivity::class.java)
            .putExtra("income_time", "2026-12-18")
        val activity = Robolectric.buildActivity(UserIncomeDetailActivity::class.java, intent).create().start().get() // onResume would tell the page "viewDidShow" over the loaded url
        val deadline = System.currentTimeMillis() + 10_000
        var url: String? = null
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            url = shadowOf(activity.mShellWebView).lastLoadedUrl
            if (url != null && url.contains("winloss.html")) break
            Thread.sleep(20)
        }
        assertTrue(url, url!!.contains("finance521/winloss.html") && url.contains("businessdate=2026-12-18"))
    }
}
