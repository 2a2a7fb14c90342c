package wind.deposit.bussiness.assets.assets.activity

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
import wind.deposit.R
import wind.deposit.StartApp
import wind.deposit.TestDatabase
import wind.deposit.bussiness.product.activity.SearchActivity

/**
 * All trade records: the signed-in user's trades come from the server; a tap on the search box opens the
 * fund search, where a typed keyword lists the matching funds and a picked fund opens its own records.
 */
@RunWith(RobolectricTestRunner::class)
class TradeAllDetailsActivityTest {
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
        server.stop()
        TestDatabase.close()
    }

    private fun <T> await(what: () -> T?): T {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            what()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("no answer in 10 s")
    }

    @Test
    fun tradesComeFromTheServerAndAPickedFundOpensItsRecords() {
        val demo = data.usersByName["demo"]!!
        data.purchase(demo, "000001.OF", BigDecimal("1000"))
        data.purchase(demo, "000002.OF", BigDecimal("500"))
        val activity = Robolectric.buildActivity(TradeAllDetailsActivity::class.java).setup().get()
        assertEquals(2, await { activity.adapter.count.takeIf { it > 0 } })

        activity.searchView.findViewById<android.view.View>(R.id.search_src_text).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(SearchActivity::class.java.name, opened.component!!.className)
        val search = Robolectric.buildActivity(SearchActivity::class.java, opened).setup().get()
        search.searchInput.setText("bond")
        await { search.searchAdapter.count.takeIf { it > 0 } }
        assertEquals(listOf("000002.OF BOND FUND B"), search.searchAdapter.results)

        search.searchAdapter.getView(0, null, search.resultListView).performClick()
        val records = shadowOf(search).nextStartedActivity
        assertEquals(TradeOneDetailsActivity::class.java.name, records.component!!.className)
        assertEquals("000002.OF", records.getStringExtra("wind_code"))
        assertEquals("000002.OF", search.historyList[0].windCode)
    }
}
