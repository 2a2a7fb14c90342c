package wind.engine.f5.brokage

import android.app.Activity
import android.widget.TextView
import com.nostra13.universalimageloader.core.ImageLoader
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import standin.StandInData
import standin.StandInServer
import standin.easyup.EasyUpServer
import wind.deposit.R
import wind.engine.f5.brokage.model.BrokageInfo
import wind.engine.f5.brokage.view.BrokageDetailView
import wind.engine.f5.fund.model.FeeRate
import wind.engine.speed.model.SpeedItem
import wind.deposit.StartApp
import java.util.concurrent.TimeUnit

/**
 * The broker product page asks the stand-in for the product's facts and returns (header, detail
 * panel), and its managers tab lists the chosen manager.
 */
@RunWith(RobolectricTestRunner::class)
class BrokageViewTest {
    @Test
    fun productFactsReturnsAndManagerAreShown() {
        val data = StandInData()
        val server = StandInServer(data)
        val easyUp = EasyUpServer()
        try {
            val port = server.start(0)
            StartApp.followStart(port, easyUp, data)
            // The managers' photos come from the address the code names: no test fetches them.
            ImageLoader.getInstance().denyNetworkDownloads(true)
            StartApp.loginDemoSession(port)

            val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
            val page = BrokageView(screen)
            page.setModel(SpeedItem().apply { windCode = "000002.OF" })
            page.init()
            screen.setContentView(page)
            page.show()
            page.setTitleView(TextView(screen), TextView(screen))
            val text = { id: Int -> page.findViewById<TextView>(id).text.toString() }
            val await = { done: () -> Boolean ->
                val deadline = System.currentTimeMillis() + 20_000
                while (!done() && System.currentTimeMillis() < deadline) {
                    Thread.sleep(50)
                    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
                }
            }
            await { text(R.id.brokage_planType) != "--" && text(R.id.brokage_1month_rate) != "--" }
            assertEquals("Demo Securities Asset Management", text(R.id.brokage_bank))
            assertEquals("集合计划", text(R.id.brokage_planType))
            assertEquals("5万元", text(R.id.brokage_beginningAmount))
            // Bond Fund B: 1.0501 -> 1.0520.
            assertEquals("0.18%", text(R.id.brokage_1month_rate))
            assertEquals("5年", text(R.id.brokage_existence_period))

            page.manageTabBar.setSelectedIndex(2)
            await { page.managerView.childCount > 0 && page.managerView.findViewById<TextView>(R.id.manager_name) != null }
            assertEquals("Li Na", page.managerView.findViewById<TextView>(R.id.manager_name).text.toString())
        } finally {
            ImageLoader.getInstance().denyNetworkDownloads(false)
            easyUp.stop()
            server.stop()
        }
    }

    @Test
    fun rateWithoutLowValueShowsTheHighValue() {
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        val detail = BrokageDetailView(screen, null)
        detail.setBrokageInfo(BrokageInfo().apply {
            rate = FeeRate().apply {
                buyPayRateLow = ""
                buyPayRateHigh = "1.0"
                totalFeeRateLow = ""
                totalFeeRateHigh = "1.5"
            }
        })
        ShadowLooper.idleMainLooper()
        assertEquals("1.0%", detail.findViewById<TextView>(R.id.brokage_buy_pay_rate).text.toString())
        assertEquals("1.50%", detail.findViewById<TextView>(R.id.brokage_total_fee_rate).text.toString())
    }
}
