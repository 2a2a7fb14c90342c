package core.app.business.assets.attention.listener;

import android.widget.ListView;

import ui.pulltorefresh.PullToRefreshBase;
import wind.deposit.bussiness.assets.attentions.activity.AttentionAddActivity;

/**
 * Pulling past the end of the results searches the next page.
 */
public class AttentionRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    public final AttentionAddActivity activity;

    public AttentionRefreshListener(AttentionAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.searchView.search(activity.searchView.getPageNo() + 1);
    }
}
