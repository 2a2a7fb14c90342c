package app.config

import android.content.Intent
import app.bootstrap.WindApp
import com.selmetix.init.iface.HomeKeyListener
import com.selmetix.init.iface.ScreenListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ScreenReceiverTest {
    /** The app's screen receiver tells the config's listeners when the screen goes off and on, and of the home key. */
    @Test
    fun screenAndHomeKeyBroadcastsReachTheRegisteredListeners() {
        val events = mutableListOf<String>()
        val config = WindApp.getConfig() as BaseConfig
        config.addListener(ScreenListener::class.java, ScreenListener { off -> events += "off=$off" })
        config.addListener(HomeKeyListener::class.java, HomeKeyListener { events += "home" })
        val app = RuntimeEnvironment.getApplication()

        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_ON))
        app.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"))
        ShadowLooper.idleMainLooper()

        assertEquals(listOf("off=true", "off=false", "home"), events)
    }
}
