package wind.deposit.home

import android.view.View
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import standin.StandInData
import standin.StandInServer
import standin.easyup.EasyUpServer
import wind.deposit.StartApp
import zalravia.GrayDTO

/** Mourning mode: the gateway's grey-mode config (status 1), fetched at start, greys the main screen's window and is used up. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MourningModeTest {
    @Test
    fun greyModeConfigGreysTheMainScreen() {
        val data = StandInData()
        data.configs["gray"] = 1
        val server = StandInServer(data)
        val easyUp = EasyUpServer()
        try {
            val index = StartApp.followStart(server.start(0), easyUp, data) as IndexActivity
            // The splash asked the gateway for the config; its reply arrives on an OkHttp thread.
            val until = System.currentTimeMillis() + 10_000
            while (index.window.decorView.layerType != View.LAYER_TYPE_HARDWARE && System.currentTimeMillis() < until) {
                Thread.sleep(50)
                ShadowLooper.idleMainLooper()
            }
            assertEquals(View.LAYER_TYPE_HARDWARE, index.window.decorView.layerType)
            assertNull(EventBus.getDefault().getStickyEvent(GrayDTO::class.java))
        } finally {
            easyUp.stop()
            server.stop()
        }
    }
}
