package app.core.business.assets.page.listener;

import android.widget.ListView;

import ui.pulltorefresh.PullToRefreshBase;
import wind.deposit.bussiness.assets.assets.activity.TradeOneDetailsActivity;

/** Pull down reloads page 1 of the product's records; pull up loads the next page. */
public class OneRecordsRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    public final TradeOneDetailsActivity activity;

    public OneRecordsRefreshListener(TradeOneDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.pageIndex = 1;
        TradeOneDetailsActivity.loadRecordsFrom(activity);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        TradeOneDetailsActivity.loadRecordsFrom(activity);
    }
}
