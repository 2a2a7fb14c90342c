package wind.engine.f5.fund.view

import android.app.Activity
import android.widget.TextView
import com.nostra13.universalimageloader.core.ImageLoader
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

/** The managers tab of the fund page asks the manager report (FundDaoImpl over Sky 1301/3001) and shows one item per manager. */
@RunWith(RobolectricTestRunner::class)
class ManagersViewTest {
    @Test
    fun managersOfTheFundAreListed() {
        val data = StandInData()
        val server = StandInServer(data)
        val easyUp = EasyUpServer()
        try {
            val port = server.start(0)
            StartApp.followStart(port, easyUp, data)
            // The managers' photos come from the address the code names: no test fetches them.
            ImageLoader.getInstance().denyNetworkDownloads(true)
            StartApp.loginDemoSession(port)

            // On a screen, as the fund page holds it: its replies are posted to it.
            val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
            val view = ManagersView(screen, null)
            screen.setContentView(view)
            view.loadManagers("000001.OF")
            val deadline = System.currentTimeMillis() + 15_000
            while (view.getChildAt(0) !is ManagerItemView && System.currentTimeMillis() < deadline) {
                Thread.sleep(50)
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            }
            assertTrue(view.findViewById<TextView>(R.id.progress_textview)?.text.toString(), view.getChildAt(0) is ManagerItemView)
            assertEquals(1, view.childCount)
            val item = view.getChildAt(0) as ManagerItemView
            assertEquals("Zhang Wei", item.findViewById<TextView>(R.id.manager_name).text.toString())
            assertEquals("2026年12月16日-至今", item.findViewById<TextView>(R.id.manager_experience).text.toString())
            assertEquals("42岁", item.findViewById<TextView>(R.id.tv_age).text.toString())
            // Since the start day (nav 1.2288 -> 1.2345).
            assertEquals("0.46%", item.findViewById<TextView>(R.id.tv_achievement_brief).text.toString())
        } finally {
            ImageLoader.getInstance().denyNetworkDownloads(false)
            easyUp.stop()
            server.stop()
        }
    }
}
