package app.webtest.ui

import app.webtest.history.HistoryAdapter
import wind.deposit.bussiness.webtestutil.WebTestUtilActivity
import wind.deposit.bussiness.webtestutil.model.HistoryUrlModel

/**
 * 历史URL项点击选择器
 */
class HistoryItemSelector(private val activity: WebTestUtilActivity) : HistoryAdapter.OnHistoryItemClickListener {
    /**
     * This only fills the input. The page opens when the test button is pressed.
     */
    override fun onItemClick(item: HistoryUrlModel) {
        activity.binding?.searchInput?.setText(item.url)
    }
}
