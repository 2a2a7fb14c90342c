package app.module.business.product.listener;

import android.view.View;
import android.widget.AdapterView;

import app.module.business.assets.model.attention.AttentionItem;
import wind.deposit.bussiness.product.activity.SearchActivity;
import wind.deposit.bussiness.product.model.HotSearchInfo;

/**
 * A hot row opens, as a result row does, the trade records (when the page was opened with a
 * target) or the fund page, and puts the fund at the front of the history.
 */
public class HotItemClickListener implements AdapterView.OnItemClickListener {
    public final SearchActivity activity;

    public HotItemClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HotSearchInfo hot = activity.hotAdapter.getItem(position);
        if (activity.targetIndex != -1) {
            activity.openTradeDetail(activity.targetIndex, hot.windCode);
        } else {
            activity.openFundF5(position, 2);
        }
        AttentionItem item = new AttentionItem();
        item.windCode = hot.windCode;
        item.fundName = hot.windName;
        activity.saveHistoryItem(item);
    }
}
