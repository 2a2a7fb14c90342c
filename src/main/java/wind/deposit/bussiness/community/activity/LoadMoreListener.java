package wind.deposit.bussiness.community.activity;

import ui.pulltorefresh.PullToRefreshBase;

/** The last comment in sight: the next comments after those the server gave (local replies aside). */
public class LoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
    private final PostDetailActivity activity;

    public LoadMoreListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        int offset = activity.adapter.getCount() - activity.comments.size();
        if (offset > 0) {
            PostDetailActivity.loadComments(activity, activity.postId, offset);
        }
    }
}
