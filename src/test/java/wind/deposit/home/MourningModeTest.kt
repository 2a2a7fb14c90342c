package wind.deposit.home

import android.view.View
import com.blankj.utilcode.util.GsonUtils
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

/** Mourning mode: a grey-mode config reply (status 1) waiting as a sticky event greys the main screen's window and is used up. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MourningModeTest {
    @Test
    fun greyModeConfigGreysTheMainScreen() {
        val reply = "{\"resultCode\":\"200\",\"success\":true,\"messageBody\":{\"configCode\":\"gray\",\"status\":1}}"
        EventBus.getDefault().postSticky(GsonUtils.fromJson(reply, GrayDTO::class.java))
        val data = StandInData()
        val server = StandInServer(data)
        val easyUp = EasyUpServer()
        try {
            val index = StartApp.followStart(server.start(0), easyUp, data) as IndexActivity
            ShadowLooper.idleMainLooper()
            assertEquals(View.LAYER_TYPE_HARDWARE, index.window.decorView.layerType)
            assertNull(EventBus.getDefault().getStickyEvent(GrayDTO::class.java))
        } finally {
            easyUp.stop()
            server.stop()
        }
    }
}
