package app.module.business.product.listener;

import android.view.View;
import android.widget.AdapterView;

import app.module.business.assets.model.attention.AttentionItem;
import wind.deposit.bussiness.product.activity.SearchActivity;

/**
 * A history row opens, as a result row does, the trade records (when the page was opened with a
 * target) or the fund page, and moves the fund to the front of the history.
 */
public class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    public final SearchActivity activity;

    public HistoryItemClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AttentionItem item = activity.historyAdapter.getItem(position);
        if (activity.targetIndex != -1) {
            activity.openTradeDetail(activity.targetIndex, item.windCode);
        } else {
            activity.openFundF5(position, 1);
        }
        activity.saveHistoryItem(item);
    }
}
