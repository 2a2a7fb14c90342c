package wind.deposit.bussiness.recommend.activity

import android.app.Dialog
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import base.MainUIActivity
import com.blankj.utilcode.util.SPUtils
import com.selmetix.sky.SkyProcessor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import standin.StandInData
import standin.StandInServer
import wind.deposit.FundApplication
import wind.deposit.R
import wind.deposit.StartApp
import wind.engine.common.view.chart.YieldCurveView
import wind.engine.view.ScrollTabView

/**
 * The recommendation detail page shows the product the stand-in computes for its fund (Sky
 * 1853/5202), draws the fund's and CSI 300's curves since the fund's setup for that tab, and shares
 * its text to the tapped platform (here WeChat, which is not installed).
 */
@RunWith(RobolectricTestRunner::class)
class RecommendDetailActivityTest {
    @Test
    fun productCurvesAndShare() {
        val server = StandInServer(StandInData())
        val port = server.start(0)
        SPUtils.getInstance("file_appinfo").put("confirmed_privacy", 1.0F)
        (RuntimeEnvironment.getApplication() as FundApplication).runLazyInit()
        val client = StartApp.loginDemoSession(port)
        MainUIActivity.APP_START_FLAG = 1
        try {
            val intent = Intent(RuntimeEnvironment.getApplication(), RecommendDetailActivity::class.java)
                .putExtra("windcode", "000001.OF").putExtra("title", "Growth Fund A")
            val page = Robolectric.buildActivity(RecommendDetailActivity::class.java, intent).setup().get()
            await { page.findViewById<TextView>(R.id.product_name).text.toString() == "Growth Fund A" }
            // The week's return 1.18% annualized, and the fee as the first selling point.
            assertEquals("000001", page.findViewById<TextView>(R.id.product_code).text.toString())
            assertEquals("61.53", page.findViewById<TextView>(R.id.tv_AnnualizedYield).text.toString())
            assertEquals("申购费率0.15%", page.findViewById<TextView>(R.id.handling_charge).text.toString())
            await(500) { false } // the first tab's curve replies, sent before, come in too
            page.findViewById<ScrollTabView>(R.id.trend_tabBar).setSelectedIndex(3)
            val curves = page.findViewById<YieldCurveView>(R.id.yieldCurveView)
            // Weekly points for a fund set up under five years ago: the four days make one week.
            await { series(curves, "seriesA").size == 1 && series(curves, "seriesB").size == 1 }
            assertEquals(listOf("2026-12-18", "1.2345", "1.18"), series(curves, "seriesA")[0])
            assertEquals(listOf("2026-12-18", "4002.86", "1.34"), series(curves, "seriesB")[0])

            page.findViewById<View>(R.id.tv_share).performClick()
            val dialog = ShadowDialog.getLatestDialog() as Dialog
            val wechat = find(dialog.window!!.decorView, "微信好友")!!
            wechat.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
            assertEquals("未安装微信", ShadowToast.getTextOfLatestToast())
            assertFalse(dialog.isShowing)
        } finally {
            client.running = false
            SkyProcessor.instance.loginManager.loggedIn = false
            server.stop()
        }
    }

    private fun series(view: YieldCurveView, name: String): List<*> =
        YieldCurveView::class.java.getDeclaredField(name).apply { isAccessible = true }.get(view) as List<*>

    private fun find(v: View, text: String): View? {
        if (v is TextView && v.text.toString() == text) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), text)?.let { return it }
        return null
    }

    private fun await(millis: Long = 10_000, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }
}
