package wind.deposit.bussiness.f5

import android.content.Intent
import wind.deposit.Consent
import org.junit.Before
import android.os.Looper
import com.blankj.utilcode.util.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ui.UIButton
import wind.deposit.R

/** Fund detail: the screen opens the bundled plugin's fund page for the fund code it was given; its bar shows search and share. */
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

    @Test
    fun theShareButtonShowsTheShareIcon() {
        Utils.init(RuntimeEnvironment.getApplication())
        val intent = Intent(RuntimeEnvironment.getApplication(), F5Activity::class.java)
            .putExtra("key_wind_code", "000001.OF")
        val activity = Robolectric.buildActivity(F5Activity::class.java, intent).create().get()

        val share = activity.navigationBar.findViewWithTag<UIButton>("SHARE")
        assertEquals(R.drawable.icon_share, share.imageModel.iconNormal)
        assertEquals(R.drawable.icon_search_f5_, activity.navigationBar.findViewWithTag<UIButton>("search").imageModel.iconNormal)
    }
}
