package app.webplugin

import android.os.Looper
import base.BaseActivity
import com.blankj.utilcode.util.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import wind.deposit.Consent

/** A plugin tab opens its page from the bundled plugin; back steps through the page history, refresh opens the page again. */
@RunWith(RobolectricTestRunner::class)
class PluginWebFragmentTest {
    class Host : BaseActivity()

    private fun waitForLoad(tab: PluginWebFragment, page: String): String? {
        var url: String? = null
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            url = shadowOf(tab.shellWebView).lastLoadedUrl
            if (url != null && url.contains(page)) break
            Thread.sleep(50)
        }
        return url
    }

    @Test
    fun backGoesThroughTheHistoryAndRefreshReloadsThePluginPage() {
        Consent.agree()
        Utils.init(RuntimeEnvironment.getApplication())
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val tab = PluginWebFragment.newInstance("account.html", "账户")
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        val first = waitForLoad(tab, "finance521/account.html")
        assertTrue(first, first!!.startsWith("file://"))

        val web = shadowOf(tab.shellWebView)
        val backs = web.goBackInvocations
        web.setCanGoBack(true)
        tab.onBack()
        assertEquals(backs + 1, web.goBackInvocations)

        tab.shellWebView.loadUrl("javascript:void(0)")
        tab.onRefresh()
        assertEquals(first, waitForLoad(tab, "finance521/account.html"))
    }
}
