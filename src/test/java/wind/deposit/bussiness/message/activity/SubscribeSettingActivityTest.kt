package wind.deposit.bussiness.message.activity

import android.widget.Button
import android.widget.TextView
import app.session2.SessionManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import standin.StandInData
import standin.StandInServer
import standin.easyup.EasyUpServer
import wind.deposit.R
import wind.deposit.StartApp
import wind.deposit.bussiness.interconnect.model.UserInfo

/** Subscription settings from the start: each switch the user saves is kept by the server under the app's own name, for that user only. */
@RunWith(RobolectricTestRunner::class)
class SubscribeSettingActivityTest {
    @Test
    fun everySavedSwitchIsKeptByTheServer() {
        val data = StandInData()
        val server = StandInServer(data)
        val easyUp = EasyUpServer()
        val port = server.start(0)
        try {
            StartApp.followStart(port, easyUp, data)
            StartApp.loginDemoSession(port)
            SessionManager.getInstance().userInfo = UserInfo()

            val screen = Robolectric.buildActivity(SubscribeSettingActivity::class.java).setup().get()
            screen.tradeRemindBox.performClick()
            screen.hotNewsBox.performClick()
            screen.announcementBox.performClick()
            screen.findViewById<TextView>(R.id.text_tab_change).performClick()
            ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btn_pos).performClick()
            val expected = linkedMapOf("systemNotice" to true, "businessRemind" to false, "fundAnnouncement" to false,
                "hotInformation" to false, "latestActivity" to true)
            val demo = data.usersByName["demo"]!!
            for (i in 0 until 200) {
                ShadowLooper.idleMainLooper()
                if (synchronized(data) { demo.subscriberSettings == expected }) break
                Thread.sleep(50)
            }
            assertEquals(expected, synchronized(data) { LinkedHashMap(demo.subscriberSettings) })
            assertEquals(data.subscriberSettings, data.subscriberSettings(data.usersByName["alice"]))
        } finally {
            SessionManager.getInstance().userInfo = null
            easyUp.stop()
            server.stop()
        }
    }
}
