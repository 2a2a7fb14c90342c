package wind.engine.f5.fund.view

import android.app.Activity
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
import java.util.concurrent.TimeUnit

/**
 * The rating tab of the fund page asks the risk analysis (FundDaoImpl over Sky 1301/3001) once for
 * its table, statistics and text; the stand-in computes the fund's and its category's figures.
 */
@RunWith(RobolectricTestRunner::class)
class CommentViewTest {
    @Test
    fun riskOfTheFundAgainstItsPeersIsShown() {
        val data = StandInData()
        val server = StandInServer(data)
        val easyUp = EasyUpServer()
        try {
            val port = server.start(0)
            StartApp.followStart(port, easyUp, data)
            StartApp.loginDemoSession(port)

            val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
            val view = CommentView(screen, null)
            screen.setContentView(view)
            view.loadFund("000001.OF", "股票型", null)
            val comment = { view.findViewById<TextView>(R.id.risk_comment).text?.toString() ?: "" }
            val deadline = System.currentTimeMillis() + 15_000
            while (!comment().contains("大于同类平均") && System.currentTimeMillis() < deadline) {
                Thread.sleep(50)
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            }
            ShadowLooper.idleMainLooper()
            // Growth Fund A: 1.2201 -> 1.2345 (1.18%); its category (with Closed Fund C) averages 0.46%.
            assertEquals("1.18%", view.findViewById<TextView>(R.id.fund_return_label).text.toString())
            assertEquals("0.46%", view.findViewById<TextView>(R.id.same_type_return).text.toString())
            // No falling day: downside risk below the peers', deviation above: grade middle.
            assertTrue(comment(), comment().contains("小于同类平均") && comment().contains("大于同类平均"))
            assertEquals("中", view.findViewById<TextView>(R.id.risk_grade_label).text.toString())
            assertEquals(View.GONE, view.findViewById<View>(R.id.lowest_monthly_returns_item).visibility)
        } finally {
            easyUp.stop()
            server.stop()
        }
    }
}
