package base

import android.view.KeyEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import standin.StandInData
import standin.StandInServer
import wind.deposit.StartApp
import wind.deposit.home.IndexActivity

@RunWith(RobolectricTestRunner::class)
class MainUIActivityTest {
    /** On the main screen the first back press only warns; a second one within 3 s leaves. */
    @Test
    fun backTwiceOnTheMainScreenExits() {
        val server = StandInServer(StandInData())
        val port = server.start(0)
        try {
            val main = StartApp.followStart(port) as IndexActivity
            val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)

            main.dispatchKeyEvent(back)
            ShadowLooper.idleMainLooper()
            assertEquals("再按一次，退出程序", ShadowToast.getTextOfLatestToast())
            assertFalse(main.isFinishing)

            main.dispatchKeyEvent(back)
            assertTrue(main.isFinishing)
        } finally {
            server.stop()
        }
    }
}
