package wind.deposit.bussiness.webtestutil

import wind.deposit.TestDatabase
import app.bootstrap.WindApp
import com.selmetix.sky.api.SkyInitApi
import android.Manifest
import android.os.Looper
import android.view.View
import app.webtest.history.HistoryAdapter
import com.selmetix.db.DBHelperConfig
import com.selmetix.db.DBInit
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import wind.deposit.bussiness.recommend.activity.WebViewActivity
import wind.deposit.db.WindDbHelper

/** The web-test tool opens the typed address in the web screen and keeps it in the URL history, shown as rows. */
@RunWith(RobolectricTestRunner::class)
class WebTestUtilActivityTest {

    @Before @After
    fun closeDatabase() {
        TestDatabase.close()
    }

    @Test
    fun testedUrlOpensInTheWebScreenAndStaysInTheHistory() {
        val app = RuntimeEnvironment.getApplication()
        // the Sky client starts as the app's initializers start it after the privacy consent
        SkyInitApi.initialize(RuntimeEnvironment.getApplication(), WindApp.getConfig())
        // the app's database, as the login module's initializer sets it up
        DBInit.init(app, DBHelperConfig.Builder().setName("wind_money_encrypted.db").setVersion(2)
            .setDBClass(WindDbHelper::class.java).build())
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
        shadowOf(Looper.getMainLooper()).idle()
        // the stored address shows as a row under the input
        assertEquals(1, binding.resultList.childCount)
        binding.searchInput.setText("")
        assertEquals(View.GONE, binding.resultList.visibility)
    }
}
