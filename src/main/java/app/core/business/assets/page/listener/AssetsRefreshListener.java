package app.core.business.assets.page.listener;

import android.widget.ExpandableListView;

import ui.pulltorefresh.PullToRefreshBase;
import wind.deposit.bussiness.assets.assets.activity.AssetsListActivity;

/** Pulling the holdings list asks for them again. */
public class AssetsRefreshListener implements PullToRefreshBase.OnRefreshListener<ExpandableListView> {
    public final AssetsListActivity activity;

    public AssetsRefreshListener(AssetsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        AssetsListActivity.loadAssetsFrom(activity);
    }
}
