package app.module.business.product.listener;

import app.module.business.assets.model.attention.AttentionItem;
import app.module.business.product.data.FundStatusCache;
import wind.deposit.bussiness.product.activity.SearchActivity;

/** A history row's buy button buys that fund when it can be bought. */
public class HistoryAdapterListener {
    public final SearchActivity activity;

    public HistoryAdapterListener(SearchActivity activity) {
        this.activity = activity;
    }

    public void onPurchaseClick(AttentionItem item) {
        if (FundStatusCache.getInstance().getPurchaseStatus(item.windCode) == 1) {
            SearchActivity.requestSelectFund(activity, item.fundName, item.windCode);
        }
    }
}
