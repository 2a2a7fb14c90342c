package wind.deposit.bussiness.webtestutil

import wind.deposit.Consent
import org.junit.Before
import android.Manifest
import com.selmetix.db.CommDao
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import wind.deposit.bussiness.recommend.activity.WebViewActivity
import wind.deposit.bussiness.webtestutil.model.HistoryUrlModel

/** Web test tool: a typed address opens in the web container and is kept in the history. */
@RunWith(RobolectricTestRunner::class)
class WebTestUtilActivityTest {
    @Before
    fun agreed() = Consent.agree()

    @Test
    fun testedAddressOpensInTheWebContainerAndJoinsTheHistory() {
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val activity = Robolectric.buildActivity(WebTestUtilActivity::class.java).setup().get()
        val url = "http://127.0.0.1:1/page.html"
        activity.binding!!.searchInput.setText(url)
        activity.binding!!.titleView.performClick()
        ShadowLooper.idleMainLooper()

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, next.component!!.className)
        assertEquals(url, next.getStringExtra("url"))
        val history = CommDao.getInstance().queryForAll(HistoryUrlModel::class.java)
        assertTrue(history.any { it.url == url })
    }
}
