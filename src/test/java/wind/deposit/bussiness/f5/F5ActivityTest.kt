package wind.deposit.bussiness.f5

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

/** Fund detail: the screen opens the bundled plugin's fund page for the fund code it was given. */
@RunWith(RobolectricTestRunner::class)
class F5ActivityTest {
    @Before
    fun agreed() = Consent.agree()

    @Test
    fun opensTheFundPageOfTheGivenFund() {
        Utils.init(RuntimeEnvironment.getApplication())
        val intent = Intent(RuntimeEnvironment.getApplication(), F5Activity::class.java)
            .putExtra("key_wind_code", "000001.OF")
        val activity = Robolectric.buildActivity(F5Activity::class.java, intent).create().start().get() // onResume would tell the page "viewDidShow" over the loaded url
        // the plugin is unzipped off the main thread the first time
        val deadline = System.currentTimeMillis() + 10_000
        var url: String? = null
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            url = shadowOf(activity.mShellWebView).lastLoadedUrl
            if (url != null && url.contains("fundinfo.html")) break
            Thread.sleep(20)
        }
        assertTrue(url, url!!.startsWith("file://") && url.contains("finance521/fundinfo.html") && url.contains("fundcode=000001.OF"))
    }
}
