package wind.deposit.bussiness.assets.assets.activity

import android.widget.FrameLayout
import wind.deposit.Consent
import org.junit.Before
import android.widget.LinearLayout
import app.core.business.assets.page.listener.AssetsSuccessRunnable
import com.alibaba.fastjson.JSON
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import wind.deposit.bussiness.assets.bo.model.UserAssetsInfo
import wind.deposit.bussiness.f5.F5Activity
import wind.deposit.windtrade.tradeplatform.activity.TradePlatformActivity

/** Holdings: the newest answer fills the list; a holding opens its fund page or the redeem screen. */
@RunWith(RobolectricTestRunner::class)
class AssetsListActivityTest {
    @Before
    fun agreed() = Consent.agree()

    private val answer = """{"time":"2026-12-19 10:00","userAssets":{"assetsValue":1000.0,"assets":[{"assetsType":1,
        "assetsTypeName":"基金","assetsTypeValue":1000.0,"assetsTypeItems":[{"assetsGatherId":"000001","assetsGatherName":"示例货币"}]}]}}"""

    @Test
    fun newestAnswerFillsTheListAndAHoldingOpensItsFundPageOrRedeem() {
        val activity = Robolectric.buildActivity(AssetsListActivity::class.java).setup().get()
        val info = JSON.parseObject(answer, UserAssetsInfo::class.java)
        AssetsSuccessRunnable(activity, activity.requestSeq + 1, info).run()
        assertEquals(0, activity.childCount)
        AssetsSuccessRunnable(activity, activity.requestSeq, info).run()
        assertEquals(1, activity.childCount)

        // header (result view), group 0, its first holding
        activity.expandableListView.performItemClick(null, 2, 0)
        val fund = shadowOf(activity).nextStartedActivity
        assertEquals(F5Activity::class.java.name, fund.component!!.className)
        assertEquals("000001.OF", fund.getStringExtra("key_wind_code"))
        assertEquals("示例货币", fund.getStringExtra("key_fund_name"))

        val row = activity.groupAdapter.getChildView(0, 0, true, null, FrameLayout(activity)) as LinearLayout
        row.getChildAt(1).performClick()
        val redeem = shadowOf(activity).nextStartedActivity
        assertEquals(TradePlatformActivity::class.java.name, redeem.component!!.className)
        assertEquals("redeem", redeem.getStringExtra("key_operation"))
        assertEquals("000001.OF", redeem.getStringExtra("key_wind_code"))
    }
}
