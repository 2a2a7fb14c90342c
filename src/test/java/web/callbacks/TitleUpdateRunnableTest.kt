package web.callbacks

import app.bootstrap.WindApp
import com.selmetix.sky.api.SkyInitApi
import android.content.Intent
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import wind.deposit.bussiness.recommend.activity.WebViewActivity

/** The web screen takes its title from the page, without the subtitle and never an address. */
@RunWith(RobolectricTestRunner::class)
class TitleUpdateRunnableTest {

    @Test
    fun titleComesFromThePage() {
        // the Sky client starts as the app's initializers start it after the privacy consent
        SkyInitApi.initialize(RuntimeEnvironment.getApplication(), WindApp.getConfig())
        val intent = Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java)
            .putExtra("url", "https://fund.example/detail?code=000001")
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        fun pageTitled(title: String) = object : WebView(activity) { override fun getTitle() = title }
        activity.subtitleView!!.text = "000001"

        TitleUpdateRunnable(activity, pageTitled("示例基金(000001)")).run()
        assertEquals("示例基金", activity.titleView!!.text.toString())
        TitleUpdateRunnable(activity, pageTitled("https://fund.example/detail")).run()
        assertEquals("示例基金", activity.titleView!!.text.toString())
    }
}
