package app.core.business.assets.page.listener;

import android.widget.ListView;

import ui.pulltorefresh.PullToRefreshBase;
import wind.deposit.bussiness.assets.assets.activity.TradePeriodDetailsActivity;

/** Pull down reloads page 1 of the period's records; pull up loads the next page. */
public class TradePeriodRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    public final TradePeriodDetailsActivity activity;

    public TradePeriodRefreshListener(TradePeriodDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.pageNo = 1;
        activity.loadRecords();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadRecords();
    }
}
