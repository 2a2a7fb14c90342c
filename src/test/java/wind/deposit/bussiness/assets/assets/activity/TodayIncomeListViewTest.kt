package wind.deposit.bussiness.assets.assets.activity

import android.app.Activity
import android.os.Handler
import android.os.Looper
import app.assets.callback.ResultCallback
import app.core.business.assets.page.data.TradeRecordLoader
import com.alibaba.fastjson.JSON
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import wind.deposit.bussiness.assets.bo.model.TodayIncomeStub

/** Today's income list: a page of days fills the list, and a day opens its one-day income page. */
@RunWith(RobolectricTestRunner::class)
class TodayIncomeListViewTest {
    @Test
    fun aPageOfDaysFillsTheListAndADayOpensItsIncomePage() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = TodayIncomeListView(activity)
        val asked = ArrayList<String>()
        view.dataManager = object : TradeRecordLoader(Handler(Looper.getMainLooper())) {
            override fun requestIncome(callback: ResultCallback<Any?>, pageIndex: Int, pageSize: Int) {
                asked.add("$pageIndex/$pageSize")
                val page = """{"listData":[{"incomeDate":"2026-12-18","todayIncome":1.25},{"incomeDate":"2026-12-17","todayIncome":0.5}]}"""
                callback.onSuccess(JSON.parseObject(page, TodayIncomeStub::class.java), pageIndex, null)
            }
        }
        TodayIncomeListView.requestPageFrom(view)
        assertEquals(listOf("1/10"), asked)
        assertEquals(2, view.adapter.count)
        assertEquals(android.view.View.GONE, view.noDataView.nodataContainer.visibility)

        view.listView.performItemClick(null, 3, 0)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(UserIncomeDetailActivity::class.java.name, next.component!!.className)
        assertEquals("2026-12-18", next.getStringExtra("income_time"))
    }
}
