package wind.deposit.bussiness.community.activity;

import android.widget.ListView;

import ui.pulltorefresh.PullToRefreshBase;

/** A pull on "my posts": down and up both reload from the newest post. */
public class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private final MyPostActivity activity;

    public RefreshListener(MyPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.onPullDownRefresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.onPullUpRefresh();
    }
}
