package wind.deposit.bussiness.recommend.activity

import android.content.Intent
import wind.deposit.Consent
import org.junit.Before
import app.support.PreferenceStore
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The generic web container in news mode: the reading style and device parameters join the url. */
@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {
    @Before
    fun agreed() = Consent.agree()


    @Test
    fun newsPageCarriesTheStoredReadingStyle() {
        PreferenceStore.getInstance().editor.putString("smart_text", "wind").commit()
        val intent = Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java)
            .putExtra("url", "https://news.example/a?id=1")
            .putExtra("type", "news")
            .putExtra("title", "news")
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).create().start().get() // onResume would tell the page "viewDidShow" over the loaded url
        val url = shadowOf(activity.mShellWebView).lastLoadedUrl
        assertTrue(url, url.startsWith("https://news.example/a?id=1&newsOpenStyle=wind&device=android&terminaltype=wft.m&version="))
    }
}
