package wind.deposit.bussiness.f5

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.Utils
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Fund detail: the screen opens the bundled plugin's fund page for the fund code it was given. */
@RunWith(RobolectricTestRunner::class)
class F5ActivityTest {
    @Test
    fun opensTheFundPageOfTheGivenFund() {
        Utils.init(ApplicationProvider.getApplicationContext())
        val intent = Intent(ApplicationProvider.getApplicationContext(), F5Activity::class.java)
            .putExtra("key_wind_code", "000001.OF")
        val activity = Robolectric.buildActivity(F5Activity::class.java, intent).setup().get()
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
