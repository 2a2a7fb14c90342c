package wind.deposit.bussiness.community.activity;

import app.assets.callback.ResultCallback;
import wind.deposit.bussiness.community.model.PostListEntity;

/** The answer to a "my posts" load; status is the last post id it was asked after. */
public class PostCallback implements ResultCallback<PostListEntity> {
    private final MyPostActivity activity;

    public PostCallback(MyPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(PostListEntity entity, int lastPostId, Object tag) {
        activity.refreshListView.onRefreshComplete();
        MyPostActivity.onPostsLoaded(activity, entity, lastPostId);
        activity.updateEmptyView();
    }

    @Override
    public void onError(String code, String msg, int status, Object tag) {
        activity.refreshListView.onRefreshComplete();
        activity.refreshListView.setLoadingState(4);
        activity.showToast(msg);
    }
}
