package wind.engine.activity

import wind.deposit.FundApplication
import org.robolectric.RuntimeEnvironment
import com.blankj.utilcode.util.SPUtils
import base.MainUIActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import ui.bell.ViewPagerScroll
import wind.deposit.R
import wind.deposit.f5.config.DepositF5Config
import wind.engine.data.SpeedCodeStore
import wind.engine.f5.adavancefund.FundViewTemplate

/** The security-detail pager opens one detail page per code handed over through SpeedCodeStore. */
@RunWith(RobolectricTestRunner::class)
class F5ActivityTest {

    @Test
    fun eachCodeGetsItsDetailPage() {
        MainUIActivity.APP_START_FLAG = 1
        SPUtils.getInstance("file_appinfo").put("confirmed_privacy", 1.0F)
        (RuntimeEnvironment.getApplication() as FundApplication).runLazyInit()
        BaseSpeedActivity.setDelegateProvider(DepositF5Config())
        SpeedCodeStore.getInstance().setCodes(arrayOf("000001.OF", "000002.OF"))

        val activity = Robolectric.buildActivity(F5Activity::class.java).setup().get()
        ShadowLooper.idleMainLooper()

        assertNull(SpeedCodeStore.getInstance().windCodes)
        val pager = activity.findViewById<ViewPagerScroll>(R.id.speed_pager).viewPager
        assertEquals(2, pager.adapter!!.count)
        val page = pager.getChildAt(0) as FundViewTemplate
        assertEquals("000001.OF", page.model.windCode)
        assertTrue(page.id == 0)
    }
}
