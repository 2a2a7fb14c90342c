package wind.deposit.bussiness.product.activity

import app.config.fetch.ConfigFetchCallback
import app.config.fetch.ConfigHolder2
import app.session2.SessionManager
import app.sky2.ValueHolder
import app.trade.config.GlobalConfigRequest
import app.trade.request2.TradeResultListener
import com.selmetix.sky.SkyProcessor
import java.math.BigDecimal
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import sky.client.SkyClient
import standin.StandInData
import standin.StandInServer
import wind.deposit.Consent
import wind.deposit.StartApp
import wind.deposit.TestDatabase
import wind.deposit.bussiness.f5.F5Activity
import wind.deposit.bussiness.product.model.JfireConfig

/**
 * The fund search page: the hot searches come with the app config a sign-in fetches (the most traded
 * funds first); a hot fund opens its fund page and goes to the front of the search history.
 */
@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {
    private val data = StandInData()
    private val server = StandInServer(data)
    private lateinit var client: SkyClient

    @Before
    fun logIn() {
        val port = server.start(0)
        Consent.agree()
        client = StartApp.loginDemoSession(port)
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

    @Test
    fun hotSearchesFromTheConfigOpenTheFundPageAndJoinTheHistory() {
        val demo = data.usersByName["demo"]!!
        data.purchase(demo, "000001.OF", BigDecimal("1000"))
        data.purchase(demo, "000002.OF", BigDecimal("500"))
        data.purchase(demo, "000002.OF", BigDecimal("500"))
        // The config request a sign-in sends (LoginManager.initUserData), with its callback.
        val executor = ConfigHolder2.instance.repository
        @Suppress("UNCHECKED_CAST")
        val callback = executor.TradeResultHandler(ConfigFetchCallback.INSTANCE as TradeResultListener<JfireConfig>, JfireConfig::class.java)
        executor.execute<JfireConfig>(GlobalConfigRequest(executor), callback, ValueHolder())
        val deadline = System.currentTimeMillis() + 10_000
        while (SessionManager.getInstance().config == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }

        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        assertEquals(listOf("000002.OF", "000001.OF"), search.hotAdapter.items.map { it.windCode })
        search.hotListView.performItemClick(null, 0, 0)
        val fund = shadowOf(search).nextStartedActivity
        assertEquals(F5Activity::class.java.name, fund.component!!.className)
        assertEquals("000002.OF", fund.getStringExtra("key_wind_code"))
        assertEquals("Bond Fund B", fund.getStringExtra("key_fund_name"))
        assertEquals("000002.OF", search.historyList[0].windCode)
    }
}
