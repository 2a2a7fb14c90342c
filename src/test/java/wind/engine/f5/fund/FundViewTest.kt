package wind.engine.f5.fund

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
import wind.deposit.StartApp
import wind.engine.common.view.chart.YieldCurveView
import wind.engine.speed.model.SpeedItem
import java.util.concurrent.TimeUnit

/**
 * The fund page, shown for a code, asks the stand-in for the fund's facts, fees, returns and
 * managers and draws its one-month return curve against 000300.SH.
 */
@RunWith(RobolectricTestRunner::class)
class FundViewTest {
    @Test
    fun fundPageShowsReturnsFeesAndTrendAgainstTheIndex() {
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
            val page = FundView(screen, null)
            page.setModel(SpeedItem().apply { windCode = "000001.OF" })
            page.init()
            screen.setContentView(page)
            // As the pager shows a page: the title views, then show().
            val title = TextView(screen)
            page.setTitleView(title, TextView(screen))
            page.show()
            val text = { id: Int -> page.findViewById<TextView>(id).text.toString() }
            val curve = page.findViewById<YieldCurveView>(R.id.yieldCurveView)
            val count = { name: String -> YieldCurveView::class.java.getDeclaredField(name).apply { isAccessible = true }.getInt(curve) }
            val deadline = System.currentTimeMillis() + 20_000
            while ((text(R.id.manage_fee_rate) == "--" || text(R.id.recent_month_rate) == "--" || count("secondCount") == 0)
                && System.currentTimeMillis() < deadline) {
                Thread.sleep(50)
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            }
            // Growth Fund A: 1.2201 -> 1.2345 over its four days.
            assertEquals("1.18%", text(R.id.recent_month_rate))
            assertEquals("Growth Fund A", title.text.toString())
            assertEquals("1.50%", text(R.id.manage_fee_rate))
            assertEquals("1000元", text(R.id.base_money_amount))
            assertEquals("1.20%~1.50%", text(R.id.total_fee_rate))
            // Four days of the fund and of the index in the chart.
            assertEquals(4, count("firstCount"))
            assertEquals(4, count("secondCount"))
        } finally {
            ImageLoader.getInstance().denyNetworkDownloads(false)
            easyUp.stop()
            server.stop()
        }
    }
}
