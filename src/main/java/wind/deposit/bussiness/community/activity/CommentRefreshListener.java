package wind.deposit.bussiness.community.activity;

import android.widget.ListView;

import ui.pulltorefresh.PullToRefreshBase;

/** A pull on the post detail loads the post again, then its comments from the start. */
public class CommentRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private final PostDetailActivity activity;

    public CommentRefreshListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.refreshUpdatedLabel();
        PostDetailActivity.loadPost(activity, activity.postId);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        PostDetailActivity.loadPost(activity, activity.postId);
    }
}
