package app.core.business.assets.page.listener;

import android.widget.ListView;

import ui.pulltorefresh.PullToRefreshBase;
import wind.deposit.bussiness.assets.assets.activity.TradeAllDetailsActivity;

/** Pull down reloads page 1 of all records; pull up loads the next page. */
public class AllRecordsRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    public final TradeAllDetailsActivity activity;

    public AllRecordsRefreshListener(TradeAllDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.refresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        TradeAllDetailsActivity.loadRecordsFrom(activity);
    }
}
