package wind.deposit.alicechat

import android.app.Activity
import android.graphics.Rect
import android.view.ViewGroup
import com.blankj.utilcode.util.SizeUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowViewGroup

/** The chat bar rises above an open keyboard (the hidden height less 44dp) and returns to its 10px margin when it closes. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ChatBarKeyboardTest.VisibleFrame::class])
class ChatBarKeyboardTest {
    /** The part of the window the keyboard leaves visible. */
    @Implements(ViewGroup::class)
    class VisibleFrame : ShadowViewGroup() {
        @Implementation
        override fun getWindowVisibleDisplayFrame(outRect: Rect) {
            outRect.set(0, 0, 100, bottom)
        }

        companion object {
            var bottom = 0
        }
    }

    @Test
    fun barMovesAboveTheKeyboardAndBack() {
        VisibleFrame.bottom = 100000
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val menu = AliceImChatInputMenu(activity)
        activity.setContentView(menu)
        ShadowLooper.idleMainLooper()
        val bar = menu.primaryMenu
        val root = bar.rootLayout!!
        val height = root.rootView.height

        VisibleFrame.bottom = height - SizeUtils.dp2px(300f)
        root.viewTreeObserver.dispatchOnGlobalLayout()
        assertEquals(SizeUtils.dp2px(300f) - SizeUtils.dp2px(44f), (root.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin)

        VisibleFrame.bottom = height
        root.viewTreeObserver.dispatchOnGlobalLayout()
        assertEquals(10, (root.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin)
        assertEquals(0, bar.keyboardHeight)
    }
}
