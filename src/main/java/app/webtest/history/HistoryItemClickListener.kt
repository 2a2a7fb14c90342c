package app.webtest.history

import android.view.View
import wind.deposit.bussiness.webtestutil.model.HistoryUrlModel

/**
 * 历史项点击监听器
 */
class HistoryItemClickListener(
    private val adapter: HistoryAdapter,
    private val item: HistoryUrlModel
) : View.OnClickListener {
    
    /**
     * The listener is read at click time, so a later replacement takes effect. If it is null, the
     * click is ignored.
     */
    override fun onClick(v: View?) {
        // 通知监听器URL项被点击
        adapter.listener?.onItemClick(item)
    }
}
