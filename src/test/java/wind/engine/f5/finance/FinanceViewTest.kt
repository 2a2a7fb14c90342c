package wind.engine.f5.finance

import android.app.Activity
import android.widget.TextView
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
import wind.engine.common.view.IncomeCompareView
import wind.engine.speed.model.SpeedItem
import java.util.concurrent.TimeUnit

/**
 * The bank wealth-product page asks the stand-in for the product's detail and the deposit rates,
 * shows its terms and the income estimate (at least 100,000 over its days) beside the deposits'.
 */
@RunWith(RobolectricTestRunner::class)
class FinanceViewTest {
    @Test
    fun productTermsAndIncomeComparisonAreShown() {
        val data = StandInData()
        val server = StandInServer(data)
        val easyUp = EasyUpServer()
        try {
            val port = server.start(0)
            StartApp.followStart(port, easyUp, data)
            StartApp.loginDemoSession(port)

            val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
            val page = FinanceView(screen)
            page.setModel(SpeedItem().apply { windCode = "DB0090.BK" })
            page.init()
            screen.setContentView(page)
            page.show()
            val text = { id: Int -> page.findViewById<TextView>(id).text.toString() }
            val compare = page.findViewById<IncomeCompareView>(R.id.ic_income)
            val deadline = System.currentTimeMillis() + 20_000
            while (compare.childCount == 0 && System.currentTimeMillis() < deadline) {
                Thread.sleep(50)
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            }
            assertEquals("Demo Bank", text(R.id.single_finance_bank))
            assertEquals("5万", text(R.id.single_finance_beginningAmount))
            assertEquals("90天", text(R.id.single_finance_consignDays))
            assertEquals("10万", text(R.id.single_finance_purchase_money))
            assertEquals("2026-12-10~2026-12-20", text(R.id.single_finance_cell_region_time))
            // The product and the two deposit rates.
            assertEquals(3, compare.childCount)
        } finally {
            easyUp.stop()
            server.stop()
        }
    }
}
