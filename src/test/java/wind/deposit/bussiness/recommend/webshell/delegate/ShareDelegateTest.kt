package wind.deposit.bussiness.recommend.webshell.delegate

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.LinearLayout
import com.selmetix.share.platform.wechat.WechatShareCallbackActivity
import wind.deposit.Consent
import app.view.listener.SharePopup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import wind.deposit.R

/** The share popup a web page's share data opens: WeChat, Moments and Weibo in one row; a tap shares to the one tapped. */
@RunWith(RobolectricTestRunner::class)
class ShareDelegateTest {

    @Test
    fun pageShareDataOpensThePopupWithThreePlatforms() {
        Consent.agree()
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

        // With WeChat on the phone, a tap on it closes the popup and hands the page to WeChat through its share screen.
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"; applicationInfo = ApplicationInfo().apply { packageName = "com.tencent.mm" }
        })
        val weChat = row.getChildAt(0)
        val t = SystemClock.uptimeMillis()
        weChat.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        weChat.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1f, 1f, 0))
        assertFalse(popup.isShowing)
        var started: Intent? = null
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: shadowOf(activity).nextStartedActivity
            if (started != null) break
            Thread.sleep(50)
        }
        assertEquals(WechatShareCallbackActivity::class.java.name, started!!.component!!.className)
    }
}
