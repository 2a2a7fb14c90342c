package wind.deposit.bussiness.assets.assets.activity

import android.content.Intent
import wind.deposit.Consent
import org.junit.Before
import android.os.Handler
import android.os.Looper
import app.assets.callback.ResultCallback
import app.core.business.assets.page.data.TradeRecordLoader
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.pulltorefresh.PullToRefreshBase
import wind.deposit.bussiness.assets.bo.model.ApplyRecord

/** One fund's trade records: asked for with the ".OF" code, ten a page; a short page ends the paging. */
@RunWith(RobolectricTestRunner::class)
class TradeOneDetailsActivityTest {
    @Before
    fun agreed() = Consent.agree()

    private class Loader : TradeRecordLoader(Handler(Looper.getMainLooper())) {
        val asked = ArrayList<String>()
        val answers = ArrayDeque<Int>()

        override fun requestRecords(callback: ResultCallback<Any?>, applyType: String?, applyStatus: String?, windCode: String?,
                                    pageIndex: Int, pageSize: Int, status: Int) {
            asked.add("$windCode $pageIndex/$pageSize")
            callback.onSuccess(List(answers.removeFirst()) { ApplyRecord() }, status, null)
        }
    }

    @Test
    fun fullPagesAdvanceAndAShortPageEndsThePaging() {
        val intent = Intent(RuntimeEnvironment.getApplication(), TradeOneDetailsActivity::class.java).putExtra("wind_code", "000001")
        val activity = Robolectric.buildActivity(TradeOneDetailsActivity::class.java, intent).setup().get()
        val loader = Loader()
        activity.dataManager = loader
        loader.answers.addAll(listOf(10, 3))

        TradeOneDetailsActivity.loadRecordsFrom(activity)
        assertEquals(10, activity.adapter.count)
        assertEquals(PullToRefreshBase.Mode.BOTH, activity.refreshListView.mode)
        TradeOneDetailsActivity.loadRecordsFrom(activity)
        assertEquals(listOf("000001.OF 1/10", "000001.OF 2/10"), loader.asked)
        assertEquals(13, activity.adapter.count)
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, activity.refreshListView.mode)
    }
}
