package wind.deposit.bussiness.community.activity;

import ui.pulltorefresh.PullToRefreshBase;

/** The last of "my posts" in sight: the next page, after the last post shown. */
public class LastItemVisibleListener implements PullToRefreshBase.OnLastItemVisibleListener {
    private final MyPostActivity activity;

    public LastItemVisibleListener(MyPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        // State 3 means the server had no more posts.
        if (activity.refreshListView.getLoadingState() != 3 && activity.postAdapter.getCount() > 0) {
            activity.refreshListView.setLoadingState(1);
            MyPostActivity.requestPosts(activity, false);
        }
    }
}
