package wind.deposit.bussiness.product.activity

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import app.config.fetch.ConfigFetchCallback
import app.config.fetch.ConfigHolder2
import app.session2.SessionManager
import app.sky2.ValueHolder
import app.trade.config.GlobalConfigRequest
import app.trade.request2.TradeResultListener
import com.selmetix.sky.SkyProcessor
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import sky.client.SkyClient
import standin.StandInData
import standin.StandInServer
import wind.deposit.Consent
import wind.deposit.R
import wind.deposit.StartApp
import wind.deposit.TestDatabase
import wind.deposit.bussiness.f5.F5Activity
import wind.deposit.bussiness.product.model.JfireConfig

/**
 * The fund ranking against the stand-in: the first category's funds by their week return, the
 * order turned by a tap on the column; the filter's "can buy" narrowing the list; a row opening
 * the fund page.
 */
@RunWith(RobolectricTestRunner::class)
class Product4ActivityTest {
    private val data = StandInData()
    private val server = StandInServer(data)
    private lateinit var client: SkyClient

    @Before
    fun logIn() {
        val port = server.start(0)
        Consent.agree()
        client = StartApp.loginDemoSession(port)
        // The app config a sign-in fetches names the ranking's categories.
        val executor = ConfigHolder2.instance.repository
        @Suppress("UNCHECKED_CAST")
        val callback = executor.TradeResultHandler(ConfigFetchCallback.INSTANCE as TradeResultListener<JfireConfig>, JfireConfig::class.java)
        executor.execute<JfireConfig>(GlobalConfigRequest(executor), callback, ValueHolder())
        waitFor { SessionManager.getInstance().config != null }
    }

    @After
    fun logOut() {
        client.running = false
        client.listener = null
        SkyProcessor.instance.loginManager.loggedIn = false
        SessionManager.getInstance().config = null
        server.stop()
        TestDatabase.close()
    }

    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    private fun codes(ranking: Product4Activity) = ranking.listAdapter.funds.map { it.windCode }

    private fun open(): Product4Activity {
        val ranking = Robolectric.buildActivity(Product4Activity::class.java).setup().get()
        waitFor { !ranking.loading }
        return ranking
    }

    @Test
    fun fundsComeByTheChosenPeriodAndARowOpensTheFundPage() {
        // All funds, not only those that can be bought.
        storeStatus("purchase_status_all")
        val ranking = open()
        assertEquals("stock", ranking.getCurrentCategory())
        assertEquals(listOf("000001.OF", "000003.OF"), codes(ranking))

        val up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0)
        ranking.findViewById<View>(R.id.last_week).dispatchTouchEvent(up)
        waitFor { !ranking.loading && ranking.listAdapter.funds.isNotEmpty() }
        assertEquals(listOf("000003.OF", "000001.OF"), codes(ranking))

        val row = ranking.listView.getChildAt(0) ?: ranking.listAdapter.getView(0, null, ranking.listView)
        ranking.listView.performItemClick(row, 0, 0)
        val fund = shadowOf(ranking).nextStartedActivity
        assertEquals(F5Activity::class.java.name, fund.component!!.className)
        assertEquals("000003.OF", fund.getStringExtra("key_wind_code"))
    }

    @Test
    fun theFilterNarrowsTheList() {
        storeStatus("purchase_status_all")
        val ranking = open()
        assertEquals(listOf("000001.OF", "000003.OF"), codes(ranking))

        ranking.touchEvent(ranking.filterButton, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        val asked = shadowOf(ranking).nextStartedActivityForResult
        assertEquals(ProductFilterActivity::class.java.name, asked.intent.component!!.className)
        val filter = Robolectric.buildActivity(ProductFilterActivity::class.java, asked.intent).setup().get()
        filter.findViewById<View>(R.id.purchase_status_can_buy).performClick()
        filter.findViewById<View>(R.id.btn_sure).performClick()
        shadowOf(ranking).receiveResult(asked.intent, shadowOf(filter).resultCode, null)
        waitFor { !ranking.loading && ranking.listAdapter.funds.isNotEmpty() }
        assertEquals(listOf("000001.OF"), codes(ranking))
    }

    @Test
    fun backFromSortModeLeavesIt() {
        storeStatus("purchase_status_all")
        val ranking = open()
        ranking.onClick(ranking.findViewById(R.id.product_sort_btn))
        waitFor { !ranking.drawer.isMoving }
        ranking.onClick(ranking.findViewById(R.id.recycle_lay))
        assertEquals(true, ranking.userGrid.isDragMode())

        // Back closes the drawer as the sort button does; reopened, the grid is no longer draggable.
        assertEquals(true, ranking.closeDrawerOnBack())
        waitFor { !ranking.drawer.isMoving }
        ranking.onClick(ranking.findViewById(R.id.product_sort_btn))
        assertEquals(false, ranking.userGrid.isDragMode())
    }

    private fun storeStatus(status: String) {
        RuntimeEnvironment.getApplication().getSharedPreferences("ProductFilter", Activity.MODE_PRIVATE)
            .edit().putString("productStatus", status).commit()
    }
}
