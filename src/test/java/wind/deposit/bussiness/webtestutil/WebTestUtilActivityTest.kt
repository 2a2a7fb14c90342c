package wind.deposit.bussiness.webtestutil

import android.Manifest
import android.os.Looper
import android.view.View
import app.webtest.history.HistoryAdapter
import com.blankj.utilcode.util.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import wind.deposit.FundApplication
import wind.deposit.bussiness.recommend.activity.WebViewActivity

/** The web-test tool opens the typed address in the web screen and keeps it in the URL history. */
@RunWith(RobolectricTestRunner::class)
class WebTestUtilActivityTest {

    @Test
    fun testedUrlOpensInTheWebScreenAndStaysInTheHistory() {
        val app = RuntimeEnvironment.getApplication()
        // the user has agreed to the privacy terms, so the app's initializers (DB) run
        SPUtils.getInstance("file_appinfo").put("confirmed_privacy", 1.0F)
        (app as FundApplication).runLazyInit()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val controller = Robolectric.buildActivity(WebTestUtilActivity::class.java).setup()
        val activity = controller.get()
        val binding = activity.binding!!

        binding.searchInput.setText("https://fund.example/h5/test")
        assertEquals(View.VISIBLE, binding.resultList.visibility)
        binding.titleView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page.component!!.className)
        assertEquals("https://fund.example/h5/test", page.getStringExtra("url"))

        controller.pause().resume()
        val history = binding.resultList.adapter as HistoryAdapter
        assertEquals(listOf("https://fund.example/h5/test"), history.items.map { it.url })
        binding.searchInput.setText("")
        assertEquals(View.GONE, binding.resultList.visibility)
    }
}
