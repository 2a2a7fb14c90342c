package app.event.report

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import standin.StandInData
import standin.StandInServer
import wind.deposit.StartApp
import wind.deposit.bussiness.dradebex.WebInjectInterface
import wind.deposit.bussiness.interconnect.about.AboutActivity

/**
 * From the start, the Sky requests' records and the sign-in's login record are cached; a screen's start posts them
 * under the event function id that useraction.xml names, and they go to the server (1010/850) with the next batch.
 */
@RunWith(RobolectricTestRunner::class)
class EventReportTest {
    @Test
    fun theLoginRecordReachesTheServer() {
        val data = StandInData()
        val server = StandInServer(data)
        try {
            StartApp.followStart(server.start(0), data = data)
            assertEquals(0, StartApp.signInDemo())
            val reporter = ReportManager.getInstance().lifecycleReporter
            StartApp.await { reporter.cache.pendingEvents.firstOrNull { it.startsWith("key&@&" + ReportManager.EVENT_LOGIN) } }
            // Events are posted only on a connected Wi-Fi network.
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
            Robolectric.buildActivity(AboutActivity::class.java).setup()
            // The pages' own actions join the queue: a batch goes once ten wait.
            val bridge = WebInjectInterface()
            for (i in 0 until 10) bridge.useraction("92260040000$i")
            val login = StartApp.await { data.userActions.firstOrNull { (it["params"] as Map<*, *>)["key"] == ReportManager.EVENT_LOGIN } }
            assertEquals("922600010001", login["action"])
            assertEquals("demo", (login["params"] as Map<*, *>)["account"])
        } finally {
            server.stop()
        }
    }
}
