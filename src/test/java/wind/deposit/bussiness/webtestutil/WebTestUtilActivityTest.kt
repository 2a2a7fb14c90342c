package wind.deposit.bussiness.webtestutil

import wind.deposit.FundApplication
import org.junit.Before
import app.webtest.ui.StoragePermissionCallback
import com.selmetix.db.CommDao
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import wind.deposit.bussiness.recommend.activity.WebViewActivity
import wind.deposit.bussiness.webtestutil.model.HistoryUrlModel

/** Web test tool: a typed address opens in the web container and is kept in the history. */
@RunWith(RobolectricTestRunner::class)
class WebTestUtilActivityTest {
    @Before
    fun privacyAgreed() {
        // the screens need the initializers FundApplication attaches after the privacy consent
        (RuntimeEnvironment.getApplication() as FundApplication).runLazyInit()
    }

    @Test
    fun testedAddressOpensInTheWebContainerAndJoinsTheHistory() {
        val activity = Robolectric.buildActivity(WebTestUtilActivity::class.java).setup().get()
        val url = "http://127.0.0.1:1/page.html"
        activity.binding!!.searchInput.setText(url)
        // what the test button hands to the storage permission request, once storage is granted
        // (h.m.u.permission.PermissionManager cannot read Robolectric's Manifest.permission)
        StoragePermissionCallback(url, activity).onGranted()

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, next.component!!.className)
        assertEquals(url, next.getStringExtra("url"))
        val history = CommDao.getInstance().queryForAll(HistoryUrlModel::class.java)
        assertTrue(history.any { it.url == url })
    }
}
