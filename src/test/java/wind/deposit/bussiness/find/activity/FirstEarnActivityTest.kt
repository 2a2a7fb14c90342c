package wind.deposit.bussiness.find.activity

import android.content.Intent
import base.MainUIActivity
import com.blankj.utilcode.util.SPUtils
import com.selmetix.sky.SkyProcessor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import standin.StandInData
import standin.StandInServer
import wind.deposit.FundApplication
import wind.deposit.StartApp
import wind.deposit.bussiness.f5.F5Activity

/**
 * The "first earn" list asks, for a signed-in user, the stand-in for its scheme link's funds (Sky 1853/5202), lists them
 * best first, opens a tapped fund's F5 page and, within 30 minutes, shows the list again from its
 * cache with the server gone.
 */
@RunWith(RobolectricTestRunner::class)
class FirstEarnActivityTest {
    @Test
    fun schemeFundsAreListedOpenedAndCached() {
        val server = StandInServer(StandInData())
        val port = server.start(0)
        SPUtils.getInstance("file_appinfo").put("confirmed_privacy", 1.0F)
        (RuntimeEnvironment.getApplication() as FundApplication).runLazyInit()
        val client = StartApp.loginDemoSession(port)
        MainUIActivity.APP_START_FLAG = 1
        val intent = Intent(RuntimeEnvironment.getApplication(), FirstEarnActivity::class.java)
            .putExtra("schemeLink", "stock").putExtra("title", "股票型")
        try {
            val page = Robolectric.buildActivity(FirstEarnActivity::class.java, intent).setup().get()
            await { page.adapter.items.isNotEmpty() }
            assertEquals(listOf("000001.OF", "000003.OF"), page.adapter.items.map { it.windCode })
            page.listView.performItemClick(null, 1, 1)
            val f5 = shadowOf(page).nextStartedActivity
            assertEquals(F5Activity::class.java.name, f5.component!!.className)
            assertEquals("000001.OF", f5.getStringExtra("key_wind_code"))
        } finally {
            client.running = false
            SkyProcessor.instance.loginManager.loggedIn = false
            server.stop()
        }
        val again = Robolectric.buildActivity(FirstEarnActivity::class.java, intent).setup().get()
        await { again.adapter.items.isNotEmpty() }
        assertEquals(listOf("000001.OF", "000003.OF"), again.adapter.items.map { it.windCode })
    }

    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }
}
