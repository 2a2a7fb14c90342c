package wind.deposit.bussiness.recommend.webshell.delegate

import android.app.Activity
import android.widget.LinearLayout
import app.view.listener.SharePopup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import wind.deposit.R

/** The share popup a web page's share data opens: WeChat, Moments and Weibo in one row. */
@RunWith(RobolectricTestRunner::class)
class ShareDelegateTest {

    @Test
    fun pageShareDataOpensThePopupWithThreePlatforms() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val delegate = ShareDelegate(activity)
        delegate.paseShareData("{\"ShareInfo\":{\"Title\":\"t\",\"Content\":\"c\",\"Url\":\"https://example.org/p\",\"ImagePath\":\"x.png\"}}")
        assertTrue(delegate.hasShareData())

        delegate.showSharePopView()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val row = popup.contentView.findViewById<LinearLayout>(R.id.line1)
        assertEquals(3, row.childCount)
        val labels = (0 until row.childCount).map { (row.getChildAt(it) as SharePopup.ShareItemView).label.text.toString() }
        assertEquals(listOf("微信好友", "微信朋友圈", "新浪微博"), labels)
    }
}
