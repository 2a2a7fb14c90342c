package base

import android.view.KeyEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainUIActivityTest {
    class Main : MainUIActivity()

    /** On the main frame the first back press only warns; a second one within 3 s leaves. */
    @Test
    fun backTwiceOnTheMainFrameExits() {
        val main = Robolectric.buildActivity(Main::class.java).setup().get()
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)

        main.dispatchKeyEvent(back)
        ShadowLooper.idleMainLooper()
        assertEquals("再按一次，退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)

        main.dispatchKeyEvent(back)
        assertTrue(main.isFinishing)
    }
}
