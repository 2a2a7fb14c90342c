package app.module.business.product.listener;

import app.module.business.product.data.FundStatusCache;
import wind.deposit.bussiness.product.activity.SearchActivity;
import wind.deposit.bussiness.product.model.HotSearchInfo;

/** A hot row's buy button buys that fund when it can be bought. */
public class HotAdapterListener {
    public final SearchActivity activity;

    public HotAdapterListener(SearchActivity activity) {
        this.activity = activity;
    }

    public void onPurchaseClick(HotSearchInfo item) {
        if (FundStatusCache.getInstance().getPurchaseStatus(item.windCode) == 1) {
            SearchActivity.requestSelectFund(activity, item.windName, item.windCode);
        }
    }
}
