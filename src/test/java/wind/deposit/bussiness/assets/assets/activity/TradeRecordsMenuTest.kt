package wind.deposit.bussiness.assets.assets.activity

import app.core.business.assets.util.DateUtil
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** All trade records: a period picked in the title bar's menu opens that period's records. */
@RunWith(RobolectricTestRunner::class)
class TradeRecordsMenuTest {
    @Test
    fun pickingAWeekOpensTheRecordsOfTheLastWeek() {
        val activity = Robolectric.buildActivity(TradeAllDetailsActivity::class.java).setup().get()
        val menu = activity.menuView
        menu.onClick(menu.iconView)
        menu.adapter.getView(1, null, menu.listView).performClick()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(TradePeriodDetailsActivity::class.java.name, started.component!!.className)
        assertEquals("近一周", started.getStringExtra("title"))
        val weekAgo = Calendar.getInstance().apply { add(Calendar.WEEK_OF_MONTH, -1) }
        assertEquals(DateUtil.format(weekAgo), started.getStringExtra("start_time"))
        assertEquals(DateUtil.format(Calendar.getInstance()), started.getStringExtra("end_time"))
        assertEquals(true, menu.items[1].selected)
    }
}
